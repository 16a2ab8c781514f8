package de.drarovel.overdrive.block.energy;

import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * An endless energy source. It always reports itself full, hands out whatever is asked for and
 * offers as much as each neighbour takes every server tick. It accepts nothing.
 */
public class CreativeEnergyCubeBlockEntity extends BlockEntity implements IEnergyStorage {
    public CreativeEnergyCubeBlockEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.CREATIVE_ENERGY_CUBE_BLOCK_ENTITY.get(), pos, state);
    }

    /**
     * Offers Integer.MAX_VALUE to each side in Direction.values() order. Each neighbour is asked
     * on its face that touches the cube.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, CreativeEnergyCubeBlockEntity cube) {
        for (Direction dir : Direction.values()) {
            IEnergyStorage storage = level.getCapability(Capabilities.EnergyStorage.BLOCK, pos.relative(dir), dir.getOpposite());
            if (storage == null || !storage.canReceive()) continue;
            storage.receiveEnergy(Integer.MAX_VALUE, false);
        }
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        return 0;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        // Never runs dry, so the full request is handed out.
        return Math.max(0, maxExtract);
    }

    @Override
    public int getEnergyStored() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int getMaxEnergyStored() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean canExtract() {
        return true;
    }

    @Override
    public boolean canReceive() {
        return false;
    }
}
