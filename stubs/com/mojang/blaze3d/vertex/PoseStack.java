// Stand-in for the host's com.mojang.blaze3d.vertex.PoseStack: a real stack of pose/normal matrices (joml).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() { stack.add(new Pose(new Matrix4f(), new Matrix3f())); }

    public PoseStack.Pose last() { return stack.getLast(); }

    public void translate(double a0, double a1, double a2) { translate((float) a0, (float) a1, (float) a2); }
    public void translate(float x, float y, float z) { last().pose.translate(x, y, z); }

    public void scale(float a0, float a1, float a2) {
        Pose p = last();
        p.pose.scale(a0, a1, a2);
        if (a0 == a1 && a1 == a2) {
            if (a0 < 0) p.normal.scale(-1);
            return;
        }
        float ix = 1 / a0, iy = 1 / a1, iz = 1 / a2;
        float cbrt = (float) Math.cbrt(Math.abs(ix * iy * iz));
        p.normal.scale(cbrt * ix, cbrt * iy, cbrt * iz);
    }

    public void mulPose(Quaternionf a0) {
        last().pose.rotate(a0);
        last().normal.rotate(a0);
    }


    public void pushPose() { stack.addLast(last().copy()); }

    public void popPose() {
        if (stack.size() <= 1) throw new IllegalStateException("PoseStack underflow");
        stack.removeLast();
    }

    public boolean clear() { return stack.size() == 1; }

    public static class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f pose() { return pose; }
        public Matrix3f normal() { return normal; }
        public Pose copy() { return new Pose(new Matrix4f(pose), new Matrix3f(normal)); }
    }
}
