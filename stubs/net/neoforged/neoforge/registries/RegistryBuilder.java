// Stand-in for the host's net.neoforged.neoforge.registries.RegistryBuilder: only what the mod calls, not the real thing.
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class RegistryBuilder<T> {
    private ResourceKey<? extends Registry<T>> key;
    private boolean sync;

    public RegistryBuilder(ResourceKey<? extends Registry<T>> key) { this.key = key; }
    protected RegistryBuilder() {}

    /** A new, empty registry; it is only used once passed to NewRegistryEvent. */
    public Registry<T> create() { return new MappedRegistry<>(key); }

    public RegistryBuilder<T> sync(boolean sync) {
        this.sync = sync;
        return this;
    }
}
