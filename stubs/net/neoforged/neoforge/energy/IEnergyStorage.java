// Stand-in for the host's net.neoforged.neoforge.energy.IEnergyStorage: only what the mod calls, not the real thing.
package net.neoforged.neoforge.energy;


public interface IEnergyStorage {
    default boolean canExtract() { return false; }
    default boolean canReceive() { return false; }
    default int extractEnergy(int toExtract, boolean simulate) { return 0; }
    default int getEnergyStored() { return 0; }
    default int getMaxEnergyStored() { return 0; }
    default int receiveEnergy(int toReceive, boolean simulate) { return 0; }
}
