package de.drarovel.overdrive.block.ad;

import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

/**
 * Holds no energy itself: every call is forwarded to the nearby ADControllerEntity (or, in the
 * subclasses, the ELENA or accelerator controller). Without a controller the port accepts nothing.
 */
public class ADEnergyInputPortEntity extends BlockEntity implements IEnergyStorage {
    /**
     * Refreshed only when empty or removed. While no controller is found, every call searches
     * again.
     */
    private IEnergyStorage cachedController = null;

    public ADEnergyInputPortEntity(BlockPos pos, BlockState state) {
        this(ODBlockEntities.AD_ENERGY_INPUT_PORT.get(), pos, state);
    }

    /** For the ports of ring controllers that share this logic (ELENA, accelerator). */
    protected ADEnergyInputPortEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The controller this port serves; ELENA and accelerator ports look for their own instead. */
    @Nullable
    protected IEnergyStorage findController() {
        return ADControllerEntity.findNear(level, worldPosition);
    }

    @Nullable
    private IEnergyStorage getController() {
        if (level == null) return null;
        if (cachedController == null || ((BlockEntity) cachedController).isRemoved()) {
            cachedController = findController();
        }
        return cachedController;
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // The controller itself refuses energy while its structure is invalid.
        IEnergyStorage ctrl = getController();
        return ctrl == null ? 0 : ctrl.receiveEnergy(maxReceive, simulate);
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        return 0;
    }

    @Override
    public int getEnergyStored() {
        IEnergyStorage ctrl = getController();
        return ctrl == null ? 0 : ctrl.getEnergyStored();
    }

    @Override
    public int getMaxEnergyStored() {
        IEnergyStorage ctrl = getController();
        return ctrl == null ? 0 : ctrl.getMaxEnergyStored();
    }

    @Override
    public boolean canExtract() {
        return false;
    }

    @Override
    public boolean canReceive() {
        IEnergyStorage ctrl = getController();
        return ctrl != null && ctrl.canReceive();
    }
}
