/*
 * Block entity for a vacuum output port that stores one vacuum level and joins the vacuum network
 * through IVacuumNode. On each server tick it averages its level with connected neighbours through
 * propagate, then pushes a block update so clients receive the new level inside the full saved
 * tag. The fed tick is kept only in memory next to the level.
 */
package de.drarovel.overdrive.block.vacuum;

import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class VacuumOutputPortBlockEntity extends BlockEntity implements IVacuumNode {

    /**
     * The only value written to NBT, and through getUpdateTag also the value clients receive.
     */
    private float vacuum = 0f;
    /**
     * Most recent feed tick seen by this node or a connected neighbour, copied in by propagate; it
     * is not saved, so it starts at 0 again after a load.
     */
    private long  vacuumFedTick = 0L;

    public VacuumOutputPortBlockEntity(BlockPos blockPos, BlockState blockState) {
        super(ODBlockEntities.VACUUM_OUTPUT_PORT_BLOCK_ENTITY.get(), blockPos, blockState);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, VacuumOutputPortBlockEntity be) {
        // Propagate runs first so the update sent next already carries this tick's averaged level.
        IVacuumNode.propagate(be);
        be.syncToClient();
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

    public void syncToClient() {
        // Skips sending when the entity has no level or runs on the client, so only the server
        // pushes updates.
        if (getLevel() != null && !getLevel().isClientSide) {
            getLevel().sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putFloat("vacuum", this.vacuum);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        this.vacuum = tag.getFloat("vacuum");
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The full save data becomes the client update tag, so clients read the same vacuum key
        // that saveAdditional writes.
        return this.saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
