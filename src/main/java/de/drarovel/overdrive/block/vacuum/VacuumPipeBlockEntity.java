/*
 * Block entity for a vacuum pipe that holds its vacuum level, a fed tick and a mask of disabled
 * faces. Its tick only runs IVacuumNode.propagate, and canConnect exposes the mask so disabled
 * faces are left out of the averaging; VacuumPipeBlock reads the same mask to set its connection
 * properties.
 */
package de.drarovel.overdrive.block.vacuum;

import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class VacuumPipeBlockEntity extends BlockEntity implements IVacuumNode {

    private float vacuum = 0f;
    /**
     * Not saved, so it starts at 0 again after a load, like the port's fed tick.
     */
    private long  vacuumFedTick = 0L;
    /** Bitmask of disabled connection sides (bit N = Direction.ordinal N). */
    private int disabledConnections = 0;

    public VacuumPipeBlockEntity(BlockPos blockPos, BlockState blockState) {
        super(ODBlockEntities.VACUUM_PIPE_BLOCK_ENTITY.get(), blockPos, blockState);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, VacuumPipeBlockEntity be) {
        IVacuumNode.propagate(be);
    }

    @Override
    public float getVacuumLevel() {
        return vacuum;
    }

    @Override
    public void setVacuumLevel(float level) {
        this.vacuum = level;
        this.setChanged();
    }

    @Override
    public long getVacuumFedTick() {
        return vacuumFedTick;
    }

    @Override
    public void setVacuumFedTick(long tick) {
        this.vacuumFedTick = tick;
    }

    @Override
    public boolean canConnect(Direction direction) {
        // Because propagate checks canConnect on both nodes, a face disabled here stops averaging
        // with that neighbour in both directions.
        return isSideEnabled(direction);
    }

    public boolean isSideEnabled(Direction direction) {
        // A clear bit means enabled, so the default mask 0 enables all six faces; NORTH has
        // ordinal 2, so setting bit value 4 disables it.
        return (disabledConnections & (1 << direction.ordinal())) == 0;
    }

    public void setSideEnabled(Direction direction, boolean enabled) {
        int bit = 1 << direction.ordinal();
        // Setting or clearing is idempotent, so enabling an already enabled side leaves the mask
        // unchanged.
        if (enabled) disabledConnections &= ~bit;
        else disabledConnections |= bit;
        this.setChanged();
    }

    /** Toggle connection state for one side. */
    public void toggleSide(Direction direction) {
        // Reads and then writes the same bit, so two toggles restore the original mask.
        setSideEnabled(direction, !isSideEnabled(direction));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putFloat("vacuum", this.vacuum);
        tag.putInt("disabled_connections", this.disabledConnections);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.vacuum = tag.getFloat("vacuum");
        // A tag without this key reads as 0, which loads the pipe with every side enabled.
        this.disabledConnections = tag.getInt("disabled_connections");
    }
}
