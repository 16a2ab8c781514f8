/*
 * A vacuum port block entity that takes part in the vacuum node network through the IVacuumNode
 * accessors for vacuum level, last-fed tick and chamber volume. Each tick it passes itself to the
 * shared propagate routine, then on the server flags the block for a client update. The vacuum
 * level and the last scanned volume are saved to NBT, and that same saved tag is what gets sent to
 * clients.
 */
package de.drarovel.overdrive.block.ad;

import de.drarovel.overdrive.block.vacuum.IVacuumNode;
import de.drarovel.overdrive.block.vacuum.VacuumStructures;
import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ADVacuumPortEntity extends BlockEntity implements IVacuumNode {

    private float vacuum = 0;
    /**
     * This value is not written in saveAdditional, so it starts at 0 again after loading.
     */
    private long vacuumFedTick = 0L;
    /**
     * -1 means no chamber was found, or no scan has run since load without a saved value.
     */
    private int cachedVolume = -1;

    public ADVacuumPortEntity(BlockPos pPos, BlockState pBlockState) {
        super(ODBlockEntities.AD_VACUUM_PORT.get(), pPos, pBlockState);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, ADVacuumPortEntity be) {
        IVacuumNode.propagate(be);
        // The update is requested every tick whether or not anything changed, so clients are kept
        // current with the vacuum value.
        if (!level.isClientSide) level.sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS);
    }

    @Override public float getVacuumLevel() { return vacuum; }
    /**
     * Only the level setter calls setChanged; updating the fed tick alone does not mark the block
     * entity dirty.
     */
    @Override public void setVacuumLevel(float v) { vacuum = v; setChanged(); }

    @Override public long getVacuumFedTick() { return vacuumFedTick; }
    @Override public void setVacuumFedTick(long t) { vacuumFedTick = t; }

    /** AD chamber interior volume, scanned on every call; the last result is saved with the block entity. */
    @Override
    public int getStructureVolume() {
        Level lvl = getLevel();
        int vol = lvl == null ? 0
                : VacuumStructures.adVolume(lvl, getBlockPos());
        // A zero result is stored as -1; callers get 0 while no chamber exists.
        cachedVolume = vol > 0 ? vol : -1;
        return Math.max(0, cachedVolume);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putFloat("vacuum", vacuum);
        tag.putInt("structVolume", cachedVolume);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        vacuum = tag.getFloat("vacuum");
        // A missing key loads as -1; the next call scans again anyway.
        cachedVolume = tag.contains("structVolume") ? tag.getInt("structVolume") : -1;
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag is the full save without metadata, so clients receive both vacuum and
        // structVolume.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet is built from getUpdateTag above, so it carries the same fields as the save.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
