// Stand-in for the host's net.minecraft.gametest.framework.GameTestHelper: a test's view of its area of a server level.
// Positions are relative to the test's origin; the runner (GameTestRunner) ticks the level and calls tick(int).
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.GameType;
import net.minecraft.world.entity.player.Player;

public class GameTestHelper {
    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Object[]> scheduled = new ArrayList<>();
    private final List<Runnable> successChecks = new ArrayList<>();
    private int tick;
    private Boolean succeeded;
    private String failure;

    /** Stand-in constructor used by GameTestRunner. */
    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel getLevel() { return level; }

    public BlockPos absolutePos(BlockPos rel) { return origin.offset(rel.getX(), rel.getY(), rel.getZ()); }

    public BlockEntity getBlockEntity(BlockPos pos) { return level.getBlockEntity(absolutePos(pos)); }
    public BlockState getBlockState(BlockPos pos) { return level.getBlockState(absolutePos(pos)); }
    public void setBlock(int x, int y, int z, BlockState state) { setBlock(new BlockPos(x, y, z), state); }
    public void setBlock(BlockPos pos, BlockState state) { level.setBlock(absolutePos(pos), state, 3); }

    /** A creative-or-not test player standing in the test area (not added to the level). */
    public Player makeMockPlayer(GameType gameType) { return GameTestRunner.mockPlayer(level, absolutePos(BlockPos.ZERO), gameType); }

    /** Fails the test: throws, so the code after it does not run. */
    public void fail(String message) { throw new GameTestAssertException(message); }

    public void runAfterDelay(long ticks, Runnable action) { scheduled.add(new Object[] {tick + ticks, action}); }

    public void succeed() { if (succeeded == null) succeeded = true; }

    // ---- stand-in runner side ----

    public boolean isDone() { return succeeded != null; }
    public boolean hasSucceeded() { return Boolean.TRUE.equals(succeeded); }
    public String getFailure() { return failure; }

    /** Stand-in: records a failure (first one wins). */
    public void markFailed(String message) {
        if (succeeded == null) {
            succeeded = false;
            failure = message;
        }
    }

    /** Stand-in: advances the test clock to t and runs the callbacks that are due, then the success checks. */
    public void tick(int t) {
        tick = t;
        boolean ran = true;
        while (ran && !isDone()) {
            ran = false;
            for (Object[] s : new ArrayList<>(scheduled)) {
                if ((long) s[0] > tick || isDone()) continue;
                scheduled.remove(s);
                ran = true;
                runGuarded((Runnable) s[1]);
            }
        }
        for (Runnable check : new ArrayList<>(successChecks)) {
            if (isDone()) break;
            try {
                check.run();
                succeed();
            } catch (GameTestAssertException ignored) {
                // not yet
            } catch (RuntimeException e) {
                markFailed(e.toString());
            }
        }
    }

    /** Stand-in: runs test code, turning a thrown failure into the test's result. */
    public void runGuarded(Runnable r) {
        try {
            r.run();
        } catch (GameTestAssertException e) {
            markFailed(e.getMessage());
        } catch (RuntimeException | Error e) {
            markFailed(e.toString());
        }
    }
}
