// Stand-in for the host's net.minecraft.client.renderer.LevelRenderer: only the box helper, emitting a box as one
// chained triangle strip (14 vertices).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.PoseStack;
import org.joml.Matrix4f;

public class LevelRenderer {
    public static void addChainedFilledBoxVertices(PoseStack a0, VertexConsumer a1, float a2, float a3, float a4, float a5, float a6, float a7, float a8, float a9, float a10, float a11) {
        Matrix4f m = a0.last().pose();
        float[][] strip = {
            {a2, a3, a4}, {a2, a3, a4}, {a2, a3, a4}, {a2, a3, a7}, {a2, a6, a4}, {a2, a6, a7}, {a2, a6, a7},
            {a2, a3, a7}, {a5, a6, a7}, {a5, a3, a7}, {a5, a3, a7}, {a5, a3, a4}, {a5, a6, a7}, {a5, a6, a4}};
        for (float[] v : strip) a1.addVertex(m, v[0], v[1], v[2]).setColor(a8, a9, a10, a11);
    }
}
