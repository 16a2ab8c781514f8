// Stand-in for the host's net.neoforged.neoforge.registries.NewRegistryEvent: only what the mod calls, not the real thing.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Registry;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Fired on the mod bus before the registry events; mods add their own registries here. */
public class NewRegistryEvent extends Event implements IModBusEvent {
    private final List<Registry<?>> registries = new ArrayList<>();

    public <T> Registry<T> register(Registry<T> registry) {
        registries.add(registry);
        return registry;
    }

    public <T> Registry<T> create(RegistryBuilder<T> builder) {
        return register(builder.create());
    }

    /** Stand-in only: the registries added, for the loader. */
    public List<Registry<?>> getRegistries() { return registries; }
}
