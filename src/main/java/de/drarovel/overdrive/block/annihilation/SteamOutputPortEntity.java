package de.drarovel.overdrive.block.annihilation;

import de.drarovel.overdrive.block.coolingtower.CoolingTowerPortEntity;
import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Collects the steam the reactor makes; it is drained from outside through the fluid capability.
 * The dump mode tells the controller what to do with steam that has no room (see DumpMode).
 */
public class SteamOutputPortEntity extends CoolingTowerPortEntity {
    /**
     * In millibuckets; the controller shows the same value when no port is found.
     */
    public static final int CAPACITY = 300_000_000;

    private DumpMode dumpMode = DumpMode.IDLE;

    public SteamOutputPortEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.ANNIHILATION_STEAM_OUTPUT.get(), pos, state, CAPACITY);
    }

    public DumpMode getDumpMode() {
        return dumpMode;
    }

    /** Switches to the next mode: IDLE, DUMP, DUMP_EXCESS, then IDLE again. */
    public void cycleDumpMode() {
        dumpMode = dumpMode.next();
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putString("dumpMode", dumpMode.key());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing or unknown key falls back to IDLE.
        dumpMode = DumpMode.fromKey(tag.getString("dumpMode"));
    }
}
