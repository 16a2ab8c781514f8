// Stand-in for the host's net.minecraft.client.color.block.BlockColor: only what the mod calls, not the real thing.
package net.minecraft.client.color.block;

import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockColor {
    int getColor(BlockState state, BlockAndTintGetter level, BlockPos pos, int tintIndex);
}
