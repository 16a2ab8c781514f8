package de.drarovel.overdrive.block.annihilation;

import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

/**
 * Holds the reactor's coolant. It is filled from outside through the fluid capability and
 * drained by the controller.
 */
public class CoolantInputPortEntity extends BlockEntity {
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

    public CoolantInputPortEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.ANNIHILATION_COOLANT_INPUT.get(), pos, state);
    }

    public FluidTank getTank() {
        return tank;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("fluid", tank.writeToNBT(registries, new CompoundTag()));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("fluid")) {
            tank.readFromNBT(registries, tag.getCompound("fluid"));
        }
    }
}
