// Stand-in for the host's com.mojang.blaze3d.vertex.VertexConsumer: the vertex chain; the convenience methods
// transform through the pose and call the basic ones.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);
    VertexConsumer setColor(int r, int g, int b, int a);
    VertexConsumer setUv(float a0, float a1);
    VertexConsumer setUv1(int u, int v);
    VertexConsumer setUv2(int u, int v);
    VertexConsumer setNormal(float x, float y, float z);

    default VertexConsumer addVertex(Matrix4f a0, float a1, float a2, float a3) {
        Vector3f v = a0.transformPosition(a1, a2, a3, new Vector3f());
        return addVertex(v.x(), v.y(), v.z());
    }

    default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) { return addVertex(pose.pose(), x, y, z); }

    default VertexConsumer setColor(float a0, float a1, float a2, float a3) {
        return setColor((int) (a0 * 255), (int) (a1 * 255), (int) (a2 * 255), (int) (a3 * 255));
    }

    default VertexConsumer setColor(int argb) { return setColor(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24); }

    default VertexConsumer setLight(int a0) { return setUv2(a0 & 0xFFFF, a0 >> 16 & 0xFFFF); }

    default VertexConsumer setOverlay(int a0) { return setUv1(a0 & 0xFFFF, a0 >> 16 & 0xFFFF); }

    default VertexConsumer setNormal(PoseStack.Pose a0, float a1, float a2, float a3) {
        Vector3f n = a0.normal().transform(a1, a2, a3, new Vector3f());
        return setNormal(n.x(), n.y(), n.z());
    }
}
