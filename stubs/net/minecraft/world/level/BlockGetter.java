// Stand-in for the host's net.minecraft.world.level.BlockGetter: only what the mod calls, not the real thing.
package net.minecraft.world.level;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockGetter {
    default BlockEntity getBlockEntity(BlockPos a0) { return null; }
    default BlockState getBlockState(BlockPos a0) { return null; }
}
