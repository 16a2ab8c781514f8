// Stand-in for the host's net.neoforged.neoforge.registries.NewRegistryEvent: only what the mod calls, not the real thing.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;
import net.minecraft.core.Registry;

public class NewRegistryEvent extends Event {
    public <T> Registry<T> register(Registry<T> a0) { return null; }
}
