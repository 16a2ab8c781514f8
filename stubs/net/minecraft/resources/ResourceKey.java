// Stand-in for the host's net.minecraft.resources.ResourceKey: (registry id, entry id) with value equality.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    /** Parent id of registry keys themselves. */
    public static final ResourceLocation ROOT = ResourceLocation.withDefaultNamespace("root");

    private final ResourceLocation registryName;
    private final ResourceLocation location;

    /**
     * Each create call makes a new instance, unlike the host, which interns keys so that equal
     * keys are one object; compare keys with equals here.
     */
    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    public ResourceLocation location() { return location; }
    public ResourceLocation registry() { return registryName; }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation id) { return new ResourceKey<>(ROOT, id); }
    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation id) {
        return new ResourceKey<>(registryKey.location(), id);
    }

    @Override public boolean equals(Object o) {
        return this == o || o instanceof ResourceKey<?> k && registryName.equals(k.registryName) && location.equals(k.location);
    }
    @Override public int hashCode() { return 31 * registryName.hashCode() + location.hashCode(); }
    @Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
