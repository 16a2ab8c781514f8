// Stand-in for the host's com.mojang.blaze3d.vertex.PoseStack: only what the mod calls, not the real thing.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    public PoseStack.Pose last() { return null; }
    public void mulPose(Quaternionf a0) {}
    public void popPose() {}
    public void pushPose() {}
    public void scale(float a0, float a1, float a2) {}
    public void translate(double a0, double a1, double a2) {}

    public static class Pose {
        public Matrix4f pose() { return null; }
    }
}
