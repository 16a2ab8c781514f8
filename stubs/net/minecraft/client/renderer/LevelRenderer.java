// Stand-in for the host's net.minecraft.client.renderer.LevelRenderer: only the box helper, emitting a box as one
// chained triangle strip (14 vertices).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.PoseStack;
import org.joml.Matrix4f;

/**
 * Holds only the static box helper; the real class also renders the whole level.
 */
public class LevelRenderer {
    public static void addChainedFilledBoxVertices(PoseStack poseStack, VertexConsumer consumer, float minX, float minY, float minZ, float maxX, float maxY, float maxZ, float red, float green, float blue, float alpha) {
        Matrix4f m = poseStack.last().pose();
        float[][] strip = {
            {minX, minY, minZ}, {minX, minY, minZ}, {minX, minY, minZ}, {minX, minY, maxZ}, {minX, maxY, minZ}, {minX, maxY, maxZ}, {minX, maxY, maxZ},
            {minX, minY, maxZ}, {maxX, maxY, maxZ}, {maxX, minY, maxZ}, {maxX, minY, maxZ}, {maxX, minY, minZ}, {maxX, maxY, maxZ}, {maxX, maxY, minZ}};
        for (float[] v : strip) consumer.addVertex(m, v[0], v[1], v[2]).setColor(red, green, blue, alpha);
    }
}
