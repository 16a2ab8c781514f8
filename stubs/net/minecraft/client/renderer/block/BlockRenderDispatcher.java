// Stand-in for the host's net.minecraft.client.renderer.block.BlockRenderDispatcher: renders a block as a unit cube
// into the solid-or-set layer (24 vertices), so counting consumers see it; records the states.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    /** Stand-in: every state rendered, in order. */
    public final java.util.List<BlockState> rendered = new java.util.ArrayList<>();

    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        if (state == null || state.isAir()) return;
        rendered.add(state);
        VertexConsumer vc = bufferSource.getBuffer(ItemBlockRenderTypes.getRenderLayer(state.getBlock()));
        for (int i = 0; i < 24; i++) vc.addVertex(poseStack.last().pose(), i & 1, i >> 1 & 1, i >> 2 & 1).setLight(packedLight).setOverlay(packedOverlay);
    }
}
