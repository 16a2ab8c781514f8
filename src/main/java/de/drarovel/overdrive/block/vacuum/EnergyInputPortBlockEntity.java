package de.drarovel.overdrive.block.vacuum;

import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

/**
 * Energy face of the pump structure. It holds no buffer of its own: energy offered here goes
 * straight into the pump's buffer, and the stored values shown are the pump's.
 */
public class EnergyInputPortBlockEntity extends BlockEntity implements IEnergyStorage {
    /**
     * Refreshed only when empty or removed. While no pump is found, every call searches again.
     */
    private VacuumPumpBlockEntity cachedPump = null;

    public EnergyInputPortBlockEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.ENERGY_INPUT_PORT_BLOCK_ENTITY.get(), pos, state);
    }

    /**
     * The port sits in the 3x3x3 block behind the pump, so the pump is at most 2 blocks away on
     * each axis. The first pump in the 5x5x5 box around the port is used.
     */
    @Nullable
    private VacuumPumpBlockEntity getPump() {
        if (level == null) return null;
        if (cachedPump == null || cachedPump.isRemoved()) {
            cachedPump = null;
            for (int dx = -2; dx <= 2 && cachedPump == null; dx++) {
                for (int dy = -2; dy <= 2 && cachedPump == null; dy++) {
                    for (int dz = -2; dz <= 2; dz++) {
                        if (level.getBlockEntity(worldPosition.offset(dx, dy, dz)) instanceof VacuumPumpBlockEntity pump) {
                            cachedPump = pump;
                            break;
                        }
                    }
                }
            }
        }
        return cachedPump;
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        VacuumPumpBlockEntity pump = getPump();
        return pump == null ? 0 : pump.receiveEnergy(maxReceive, simulate);
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        // Input only.
        return 0;
    }

    @Override
    public int getEnergyStored() {
        VacuumPumpBlockEntity pump = getPump();
        return pump == null ? 0 : pump.getEnergyStored();
    }

    @Override
    public int getMaxEnergyStored() {
        VacuumPumpBlockEntity pump = getPump();
        return pump == null ? 0 : pump.getMaxEnergyStored();
    }

    @Override
    public boolean canExtract() {
        return false;
    }

    @Override
    public boolean canReceive() {
        return getPump() != null;
    }
}
