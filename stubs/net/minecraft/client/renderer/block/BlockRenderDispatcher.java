// Stand-in for the host's net.minecraft.client.renderer.block.BlockRenderDispatcher: only what the mod calls, not the real thing.
package net.minecraft.client.renderer.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.client.renderer.MultiBufferSource;
import com.mojang.blaze3d.vertex.PoseStack;

public class BlockRenderDispatcher {
    public void renderSingleBlock(BlockState a0, PoseStack a1, MultiBufferSource a2, int a3, int a4) {}
}
