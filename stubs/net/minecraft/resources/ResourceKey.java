// Stand-in for the host's net.minecraft.resources.ResourceKey: only what the mod calls, not the real thing.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public class ResourceKey<T> {
    public ResourceLocation location() { return null; }
    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation a0) { return null; }
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> a0, ResourceLocation a1) { return null; }
}
