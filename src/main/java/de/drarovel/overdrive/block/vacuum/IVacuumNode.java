package de.drarovel.overdrive.block.vacuum;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface IVacuumNode {

    /** Ticks after the last feed before vacuum decays. 40 ticks = 2 s. */
    long FED_GRACE_TICKS = 40L;

    /**
     * Per-tick vacuum levels to lose once grace expires.
     * Full 1.0 → 0.0 in ~100 ticks (~5 s) after grace.
     */
    float STALE_DRAIN_PER_TICK = 0.01f;

    float getVacuumLevel();
    void setVacuumLevel(float level);

    /** Whether this block can connect to neighbors in a given direction. Default: yes. */
    default boolean canConnect(Direction direction) {
        return true;
    }

    /** Volume of the structure this node belongs to. Default: 0. */
    default int getStructureVolume() {
        return 0;
    }

    /** Game tick when this node was last fed. 0 = never. */
    default long getVacuumFedTick() {
        return 0L;
    }

    default void setVacuumFedTick(long tick) {}

    /**
     * Equalises vacuum with all face-touching IVacuumNode neighbours.
     * If grace has expired for the most recent feed tick, bleeds STALE_DRAIN_PER_TICK after averaging.
     */
    static void propagate(BlockEntity self) {
        // Only the server averages. The client returns here, so client copies keep whatever value
        // was last synced.
        if (!(self instanceof IVacuumNode node)) return;
        Level level = self.getLevel();
        if (level == null || level.isClientSide) return;

        BlockPos pos = self.getBlockPos();
        float sum        = node.getVacuumLevel();
        int   count      = 1;
        // Newest feed tick among this node and its connected neighbours. Storing it back below
        // hands a recent feed along the chain, so grace keeps running down a pipe run away from
        // the feeder.
        long  transferLeader = node.getVacuumFedTick();

        for (Direction dir : Direction.values()) {
            BlockEntity neighbor = level.getBlockEntity(pos.relative(dir));
            // Both sides must accept the face. A pipe that disabled its side blocks flow even if
            // the other node accepts.
            if (neighbor instanceof IVacuumNode n
                && neighbor != self
                && node.canConnect(dir)
                && n.canConnect(dir.getOpposite())) {
                sum += n.getVacuumLevel();
                count++;
                transferLeader = Math.max(transferLeader, n.getVacuumFedTick());
            }
        }

        // count is at least 1. Example: self 1.0 with neighbours 0.4 and 0.1 gives 1.5 / 3 = 0.5.
        float next = sum / count;

        long gameTime = level.getGameTime();
        // A fed tick of 0 means never fed, so draining starts as soon as game time passes 40.
        if (gameTime - transferLeader > FED_GRACE_TICKS) {
            next = Math.max(0f, next - STALE_DRAIN_PER_TICK);
        }

        node.setVacuumLevel(next);
        node.setVacuumFedTick(transferLeader);
    }

    /** Returns the vacuum level of a BlockEntity, or -1 if it doesn't implement IVacuumNode. */
    static float getVacuumLevel(BlockEntity be) {
        // -1 lets callers tell a non-node apart from a node at 0.
        if (be instanceof IVacuumNode node) return node.getVacuumLevel();
        return -1f;
    }
}
