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

    public void renderSingleBlock(BlockState a0, PoseStack a1, MultiBufferSource a2, int a3, int a4) {
        if (a0 == null || a0.isAir()) return;
        rendered.add(a0);
        VertexConsumer vc = a2.getBuffer(ItemBlockRenderTypes.getRenderLayer(a0.getBlock()));
        for (int i = 0; i < 24; i++) vc.addVertex(a1.last().pose(), i & 1, i >> 1 & 1, i >> 2 & 1).setLight(a3).setOverlay(a4);
    }
}
