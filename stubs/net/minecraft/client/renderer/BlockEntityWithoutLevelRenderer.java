// Stand-in for the host's net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer: only what the mod calls, not the real thing.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import com.mojang.blaze3d.vertex.PoseStack;

/**
 * renderByItem draws nothing here, while the real renderer draws block-entity items such as
 * chests.
 */
public class BlockEntityWithoutLevelRenderer {
    public BlockEntityWithoutLevelRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {}
    protected BlockEntityWithoutLevelRenderer() {}
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {}
}
