// Stand-in for the host's net.minecraft.world.level.LevelAccessor: a level as blocks see it (Level is the implementation).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends BlockAndTintGetter {
    boolean isClientSide();
    boolean setBlock(BlockPos pos, BlockState state, int flags);
    long getGameTime();
}
