package de.drarovel.overdrive.block.accelerator;

import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

/**
 * Holds no energy itself: every call is forwarded to the controller whose ring contains this port.
 * Without such a controller the port accepts nothing.
 */
public class AcceleratorEnergyInputPortEntity extends BlockEntity implements IEnergyStorage {
    /**
     * The controller sits on the ring, so it is at most two radii plus the band width away; the
     * box matches the one VacuumStructures uses for accelerator ports.
     */
    private static final int SEARCH_RADIUS = 50;
    private static final int SEARCH_Y_RADIUS = 1;

    /**
     * Refreshed only when empty or removed. While no controller is found, every call searches
     * again.
     */
    private ParticleAcceleratorControllerEntity cachedController = null;

    public AcceleratorEnergyInputPortEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.ACCELERATOR_ENERGY_INPUT_PORT.get(), pos, state);
    }

    @Nullable
    private ParticleAcceleratorControllerEntity getController() {
        if (level == null) return null;
        if (cachedController == null || cachedController.isRemoved()) {
            cachedController = findController();
        }
        return cachedController;
    }

    /**
     * First controller in the search box (dy, then dx, then dz order) whose ring band holds this
     * port: horizontal distance 21.5..25.5 from the ring centre, at most one layer off.
     */
    @Nullable
    private ParticleAcceleratorControllerEntity findController() {
        int r = ParticleAcceleratorControllerEntity.OUTER_RADIUS;
        for (int dy = -SEARCH_Y_RADIUS; dy <= SEARCH_Y_RADIUS; dy++) {
            for (int dx = -SEARCH_RADIUS; dx <= SEARCH_RADIUS; dx++) {
                for (int dz = -SEARCH_RADIUS; dz <= SEARCH_RADIUS; dz++) {
                    BlockPos p = worldPosition.offset(dx, dy, dz);
                    BlockState s = level.getBlockState(p);
                    if (!(s.getBlock() instanceof ParticleAcceleratorControllerBlock)) continue;
                    if (!(level.getBlockEntity(p) instanceof ParticleAcceleratorControllerEntity ctrl)) continue;
                    Direction facing = s.getValue(BlockStateProperties.HORIZONTAL_FACING);
                    double cx = p.getX() + facing.getStepX() * r;
                    double cz = p.getZ() + facing.getStepZ() * r;
                    double ddx = worldPosition.getX() - cx, ddz = worldPosition.getZ() - cz;
                    double dist = Math.sqrt(ddx * ddx + ddz * ddz);
                    if (dist >= r - 3.5 && dist <= r + 0.5) return ctrl;
                }
            }
        }
        return null;
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // The controller itself refuses energy while its structure is invalid.
        ParticleAcceleratorControllerEntity ctrl = getController();
        return ctrl == null ? 0 : ctrl.receiveEnergy(maxReceive, simulate);
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        return 0;
    }

    @Override
    public int getEnergyStored() {
        ParticleAcceleratorControllerEntity ctrl = getController();
        return ctrl == null ? 0 : ctrl.getEnergyStored();
    }

    @Override
    public int getMaxEnergyStored() {
        ParticleAcceleratorControllerEntity ctrl = getController();
        return ctrl == null ? 0 : ctrl.getMaxEnergyStored();
    }

    @Override
    public boolean canExtract() {
        return false;
    }

    @Override
    public boolean canReceive() {
        ParticleAcceleratorControllerEntity ctrl = getController();
        return ctrl != null && ctrl.canReceive();
    }
}
