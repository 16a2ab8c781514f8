// Stand-in for the host's net.minecraft.client.renderer.blockentity.BlockEntityRenderer: draws a block entity.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

public interface BlockEntityRenderer<T extends BlockEntity> {
    void render(T a0, float a1, PoseStack a2, MultiBufferSource a3, int a4, int a5);

    default AABB getRenderBoundingBox(T a0) { return new AABB(a0.getBlockPos()); }
    default boolean shouldRenderOffScreen(T a0) { return false; }
}
