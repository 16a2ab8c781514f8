// Stand-in for the host's net.neoforged.neoforge.registries.RegisterEvent: only what the mod calls, not the real thing.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Fired on the mod bus once per registry; entries registered for another registry are ignored. */
public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
        this.registryKey = registryKey;
        this.registry = registry;
    }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> key, ResourceLocation id, Supplier<T> valueSupplier) {
        if (!registryKey.equals(key)) return;
        ((MappedRegistry<T>) registry).register(ResourceKey.create(key, id), valueSupplier.get());
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }
}
