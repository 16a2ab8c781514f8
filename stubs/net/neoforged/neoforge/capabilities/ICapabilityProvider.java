// Stand-in for the host's net.neoforged.neoforge.capabilities.ICapabilityProvider: gives the capability of an object for a context.
package net.neoforged.neoforge.capabilities;


@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    T getCapability(O object, C context);
}
