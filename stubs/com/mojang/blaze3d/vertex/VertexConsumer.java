// Stand-in for the host's com.mojang.blaze3d.vertex.VertexConsumer: only what the mod calls, not the real thing.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    default VertexConsumer addVertex(Matrix4f a0, float a1, float a2, float a3) { return null; }
    default VertexConsumer setColor(float a0, float a1, float a2, float a3) { return null; }
    default VertexConsumer setLight(int a0) { return null; }
    default VertexConsumer setNormal(PoseStack.Pose a0, float a1, float a2, float a3) { return null; }
    default VertexConsumer setOverlay(int a0) { return null; }
    default VertexConsumer setUv(float a0, float a1) { return null; }
}
