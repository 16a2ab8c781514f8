// Stand-in for the host's net.minecraft.world.level.block.entity.BlockEntityType: only what the mod calls, not the real thing.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.level.block.Block;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import com.mojang.datafixers.types.Type;

public class BlockEntityType<T extends BlockEntity> {

    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos a0, BlockState a1);
    }

    public static class Builder<T extends BlockEntity> {
        public BlockEntityType<T> build(Type<?> a0) { return null; }
        public static <T extends BlockEntity> BlockEntityType.Builder<T> of(BlockEntityType.BlockEntitySupplier<? extends T> a0, Block... a1) { return null; }
    }
}
