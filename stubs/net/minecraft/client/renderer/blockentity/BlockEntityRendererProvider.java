// Stand-in for the host's net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider: makes a renderer.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(BlockEntityRendererProvider.Context context);

    /**
     * Context holds nothing here; the real one hands out renderers, models and the font.
     */
    public static class Context {
        public Context() {}
    }
}
