// Stand-in for the host's net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider: only what the mod calls, not the real thing.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(BlockEntityRendererProvider.Context a0);

    public static class Context {
    }
}
