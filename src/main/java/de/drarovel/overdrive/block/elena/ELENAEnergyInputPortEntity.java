package de.drarovel.overdrive.block.elena;

import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

/**
 * Holds no energy itself: every call is forwarded to the nearby ELENAControllerEntity. Without a
 * controller the port accepts nothing.
 */
public class ELENAEnergyInputPortEntity extends BlockEntity implements IEnergyStorage {
    /**
     * Refreshed only when empty or removed. While no controller is found, every call searches
     * again.
     */
    private ELENAControllerEntity cachedController = null;

    public ELENAEnergyInputPortEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.ELENA_ENERGY_INPUT_PORT.get(), pos, state);
    }

    @Nullable
    private ELENAControllerEntity getController() {
        if (level == null) return null;
        if (cachedController == null || cachedController.isRemoved()) {
            cachedController = ELENAControllerEntity.findNear(level, worldPosition);
        }
        return cachedController;
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // The controller itself refuses energy while its structure is invalid.
        ELENAControllerEntity ctrl = getController();
        return ctrl == null ? 0 : ctrl.receiveEnergy(maxReceive, simulate);
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        return 0;
    }

    @Override
    public int getEnergyStored() {
        ELENAControllerEntity ctrl = getController();
        return ctrl == null ? 0 : ctrl.getEnergyStored();
    }

    @Override
    public int getMaxEnergyStored() {
        ELENAControllerEntity ctrl = getController();
        return ctrl == null ? 0 : ctrl.getMaxEnergyStored();
    }

    @Override
    public boolean canExtract() {
        return false;
    }

    @Override
    public boolean canReceive() {
        ELENAControllerEntity ctrl = getController();
        return ctrl != null && ctrl.canReceive();
    }
}
