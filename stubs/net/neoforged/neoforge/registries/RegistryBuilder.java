// Stand-in for the host's net.neoforged.neoforge.registries.RegistryBuilder: only what the mod calls, not the real thing.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class RegistryBuilder<T> {
    public RegistryBuilder(ResourceKey<? extends Registry<T>> a0) {}
    protected RegistryBuilder() {}
    public Registry<T> create() { return null; }
    public RegistryBuilder<T> sync(boolean a0) { return null; }
}
