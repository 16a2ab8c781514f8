// Stand-in for the host's net.minecraft.client.renderer.LevelRenderer: only what the mod calls, not the real thing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class LevelRenderer {
    public static void addChainedFilledBoxVertices(PoseStack a0, VertexConsumer a1, float a2, float a3, float a4, float a5, float a6, float a7, float a8, float a9, float a10, float a11) {}
}
