// Stand-in for the host's net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent: only what the mod calls, not the real thing.
package net.neoforged.neoforge.client.extensions.common;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.fluids.FluidType;

public class RegisterClientExtensionsEvent extends Event {
    public void registerFluidType(IClientFluidTypeExtensions a0, FluidType... a1) {}
}
