/*
 * Keeps a long energy buffer capped at CAPACITY and, on each server tick, pushes it into
 * neighbouring blocks' energy capabilities. Energy comes in through addEnergy, because
 * receiveEnergy refuses everything while canReceive() is false, and other blocks may still pull it
 * out through extractEnergy. The int-based IEnergyStorage methods clamp the long amounts to the
 * int range. The amount is saved under "energy" and sent to clients in the update tag and packet.
 */
package de.drarovel.overdrive.block.annihilation;

import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

public class EnergyOutputPortEntity extends BlockEntity implements IEnergyStorage {
    /**
     * This is above Integer.MAX_VALUE, so the count is kept as a long and every int view of it is
     * clamped.
     */
    public static final long CAPACITY = 8_000_000_000L;

    private long energy = 0L;

    public EnergyOutputPortEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.ANNIHILATION_ENERGY_OUTPUT.get(), pos, state);
    }

    public void tick(Level level, BlockPos pos, BlockState state) {
        if (level.isClientSide) return;

        // Each side gets its own offer, made to the neighbour's face that points back here. With
        // 5,000,000,000 stored, a neighbour is offered 2,147,483,647; if it takes 1,000, then
        // 4,999,999,000 remain for the next side.
        for (Direction dir : Direction.values()) {
            BlockEntity neighborBE = level.getBlockEntity(pos.relative(dir));
            if (neighborBE == null) continue;
            IEnergyStorage storage = level.getCapability(
                    Capabilities.EnergyStorage.BLOCK, pos.relative(dir), dir.getOpposite());
            // The energy check sits inside the loop, so once the buffer is empty the remaining
            // sides are skipped.
            if (storage == null || energy <= 0) continue;
            int toSend = (int) Math.min(energy, Integer.MAX_VALUE);
            int accepted = storage.receiveEnergy(toSend, false);
            energy -= accepted;
            if (accepted > 0) setChanged();
        }
    }

    // Adds energy as a long, bypassing the int-based IEnergyStorage.receiveEnergy; capped at CAPACITY.
    public void addEnergy(long amount) {
        // Example: 7,900,000,000 stored plus 500,000,000 stays at 8,000,000,000.
        energy = Math.min(CAPACITY, energy + amount);
        setChanged();
    }

    public long getEnergyStoredLong() { return energy; }
    public long getCapacityLong()     { return CAPACITY; }

    // IEnergyStorage int bridges.
    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // The result is never above maxReceive, so the cast fits. Nothing is received while
        // canReceive() is false; the long path is addEnergy.
        if (!canReceive()) return 0;
        int received = (int) Math.min(maxReceive, CAPACITY - energy);
        if (!simulate) { energy += received; setChanged(); }
        return received;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        // The result is capped by the stored amount and is never above maxExtract, so the cast
        // fits; with 300 stored, a request for 1,000 yields 300.
        int extracted = (int) Math.min(maxExtract, energy);
        if (!simulate) { energy -= extracted; setChanged(); }
        return extracted;
    }

    @Override public int getEnergyStored()    { return (int) Math.min(energy, Integer.MAX_VALUE); }
    /**
     * Reported as the int maximum because CAPACITY cannot be expressed as an int.
     */
    @Override public int getMaxEnergyStored() { return Integer.MAX_VALUE; }
    @Override public boolean canExtract()     { return true; }
    @Override public boolean canReceive()     { return false; }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putLong("energy", energy);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A tag without the key leaves the port empty.
        energy = tag.contains("energy") ? tag.getLong("energy") : 0L;
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
