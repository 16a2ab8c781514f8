// Stand-in for the host's net.minecraft.client.renderer.blockentity.BlockEntityRenderer: only what the mod calls, not the real thing.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import com.mojang.blaze3d.vertex.PoseStack;

public interface BlockEntityRenderer<T extends BlockEntity> {
    default AABB getRenderBoundingBox(T a0) { return null; }
    default boolean shouldRenderOffScreen(T a0) { return false; }
    default void render(T a0, float a1, PoseStack a2, MultiBufferSource a3, int a4, int a5) {}
}
