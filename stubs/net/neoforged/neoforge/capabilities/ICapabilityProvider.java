// Stand-in for the host's net.neoforged.neoforge.capabilities.ICapabilityProvider: only what the mod calls, not the real thing.
package net.neoforged.neoforge.capabilities;


public interface ICapabilityProvider<O, C, T> {
    T getCapability(O a0, C a1);
}
