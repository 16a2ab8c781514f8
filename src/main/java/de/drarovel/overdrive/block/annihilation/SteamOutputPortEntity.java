package de.drarovel.overdrive.block.annihilation;

import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * Collects the steam the reactor makes; it is drained from outside through the fluid capability.
 * The dump mode tells the controller what to do with steam that has no room (see DumpMode).
 */
public class SteamOutputPortEntity extends BlockEntity {
    /**
     * In millibuckets; the controller shows the same value when no port is found.
     */
    public static final int CAPACITY = 300_000_000;

    private final FluidTank tank = new FluidTank(CAPACITY) {
        @Override
        protected void onContentsChanged() {
            setChanged();
        }
    };

    private DumpMode dumpMode = DumpMode.IDLE;

    public SteamOutputPortEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.ANNIHILATION_STEAM_OUTPUT.get(), pos, state);
    }

    public FluidTank getTank() {
        return tank;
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
        tag.put("fluid", tank.writeToNBT(registries, new CompoundTag()));
        tag.putString("dumpMode", dumpMode.key());
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("fluid")) {
            tank.readFromNBT(registries, tag.getCompound("fluid"));
        }
        // A missing or unknown key falls back to IDLE.
        dumpMode = DumpMode.fromKey(tag.getString("dumpMode"));
    }
}
