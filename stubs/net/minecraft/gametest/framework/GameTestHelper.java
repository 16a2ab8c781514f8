// Stand-in for the host's net.minecraft.gametest.framework.GameTestHelper: only what the mod calls, not the real thing.
package net.minecraft.gametest.framework;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.GameType;
import net.minecraft.world.entity.player.Player;

public class GameTestHelper {
    public BlockEntity getBlockEntity(BlockPos a0) { return null; }
    public BlockState getBlockState(BlockPos a0) { return null; }
    public Player makeMockPlayer(GameType a0) { return null; }
    public void fail(String a0) {}
    public void runAfterDelay(long a0, Runnable a1) {}
    public void setBlock(int a0, int a1, int a2, BlockState a3) {}
    public void succeed() {}
}
