/*
 * Holds the vacuum level of a port in the annihilation structure and takes part in the vacuum
 * network through IVacuumNode. On each tick propagate runs for this node, and on the server the
 * block is re-sent so clients see the current level. The vacuum level and the last structure scan
 * are saved, while getStructureVolume rescans through VacuumStructures on every call.
 */
package de.drarovel.overdrive.block.annihilation;

import de.drarovel.overdrive.block.vacuum.IVacuumNode;
import de.drarovel.overdrive.block.vacuum.VacuumStructures;
import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class AnnihilationVacuumPortEntity extends BlockEntity implements IVacuumNode {
    /**
     * Saved under "vac" and also sent to clients through the update tag.
     */
    private float vacuum = 0f;
    /**
     * Read and written through get/setVacuumFedTick; it is not written to the saved data.
     */
    private long vacuumFedTick = 0L;
    private int cachedVolume = -1;

    public AnnihilationVacuumPortEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.ANNIHILATION_VACUUM_PORT.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, AnnihilationVacuumPortEntity be) {
        IVacuumNode.propagate(be);
        // Flag 2 sends the block to clients on every server tick.
        if (!level.isClientSide) level.sendBlockUpdated(pos, state, state, 2);
    }

    /**
     * Only propagates; unlike the static tick, it sends no client update.
     */
    public void tick(Level level, BlockPos pos, BlockState state) {
        IVacuumNode.propagate(this);
    }

    @Override
    public float getVacuumLevel() { return vacuum; }

    @Override
    public void setVacuumLevel(float v) {
        vacuum = v;
        setChanged();
        // Flag 3 also notifies neighbours, unlike the per-tick sync in the static tick.
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    @Override
    public long getVacuumFedTick() { return vacuumFedTick; }

    @Override
    public void setVacuumFedTick(long tick) { vacuumFedTick = tick; }

    @Override
    public int getStructureVolume() {
        // Scanned on every call, so a controller placed or removed later is picked up.
        Level lvl = getLevel();
        int vol = lvl == null ? 0 : VacuumStructures.annihilationVolume(lvl, getBlockPos());
        // -1 means "nothing found"; callers get 0 then.
        cachedVolume = vol > 0 ? vol : -1;
        return Math.max(0, cachedVolume);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider r) {
        super.saveAdditional(tag, r);
        tag.putFloat("vac", vacuum);
        // The last scan result, -1 included; the next call scans again anyway.
        tag.putInt("structVolume", cachedVolume);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider r) {
        super.loadAdditional(tag, r);
        vacuum = tag.getFloat("vac");
        // Data without the key loads as "nothing found".
        cachedVolume = tag.contains("structVolume") ? tag.getInt("structVolume") : -1;
    }

    /**
     * Clients receive the full saved data, including the vacuum level.
     */
    @Override public CompoundTag getUpdateTag(HolderLookup.Provider r) { return saveWithoutMetadata(r); }
    @Override public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
}
