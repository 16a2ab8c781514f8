package de.drarovel.overdrive.block.elena;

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

/**
 * Vacuum node of the ELENA whose structure volume is computed from the
 * surrounding ELENA vacuum structure.
 */
public class ELENAVacuumPortEntity extends BlockEntity implements IVacuumNode {

    private float vacuum = 0.0F;
    private long vacuumFedTick = 0L;
    /**
     * Structure volume of the last scan. {@code -1} means "nothing found yet";
     * scanned again whenever the volume is requested.
     */
    private int cachedVolume = -1;

    public ELENAVacuumPortEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.ELENA_VACUUM_PORT.get(), pos, state);
    }

    /**
     * Runs on both sides. On the server it sends a block update every tick with flag 2, which
     * pushes the update tag to clients so their copy of the vacuum level follows the server's.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, ELENAVacuumPortEntity be) {
        IVacuumNode.propagate(be);
        if (!level.isClientSide) {
            level.sendBlockUpdated(pos, state, state, 2);
        }
    }

    @Override
    public float getVacuumLevel() {
        return vacuum;
    }

    @Override
    public void setVacuumLevel(float v) {
        this.vacuum = v;
        setChanged();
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
    public int getStructureVolume() {
        // Scanned on every call, so a ring built or broken later is picked up.
        Level lvl = getLevel();
        int vol = lvl == null ? 0 : VacuumStructures.elenaVolume(lvl, getBlockPos());
        cachedVolume = vol > 0 ? vol : -1;  // 0 means invalid
        // Callers get 0 while no positive volume has been found, never the -1 sentinel.
        return Math.max(0, cachedVolume);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putFloat("vacuum", vacuum);
        // The last scan result is stored as is, the -1 sentinel included.
        tag.putInt("structVolume", cachedVolume);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // vacuumFedTick is not stored and starts at 0 after every load.
        vacuum = tag.getFloat("vacuum");
        // A missing key means not computed. The next call scans again whatever was stored.
        cachedVolume = tag.contains("structVolume") ? tag.getInt("structVolume") : -1;
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag is the full saved data, so clients receive both the vacuum level and the
        // cached volume.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
