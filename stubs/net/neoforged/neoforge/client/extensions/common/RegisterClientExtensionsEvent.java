// Stand-in for the host's net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent: only what the mod calls, not the real thing.
package net.neoforged.neoforge.client.extensions.common;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.fluids.FluidType;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    /** Stand-in only: the client extensions registered per fluid type and per item. */
    static final Map<FluidType, IClientFluidTypeExtensions> FLUID_TYPES = new LinkedHashMap<>();
    static final Map<Item, IClientItemExtensions> ITEMS = new LinkedHashMap<>();

    public void registerFluidType(IClientFluidTypeExtensions extensions, FluidType... fluidTypes) {
        for (FluidType t : fluidTypes) FLUID_TYPES.put(t, extensions);
    }

    public void registerItem(IClientItemExtensions extensions, Item... items) {
        for (Item i : items) ITEMS.put(i, extensions);
    }

}
