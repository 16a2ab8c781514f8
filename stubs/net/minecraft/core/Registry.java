// Stand-in for the host's net.minecraft.core.Registry: id <-> value lookups (MappedRegistry is the implementation).
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends IdMap<T> {
    /**
     * These defaults give fixed null, empty or false results, whereas in the host a registry
     * implements these lookups itself.
     */
    default ResourceKey<? extends Registry<T>> key() { return null; }
    default Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { return Optional.empty(); }
    default Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) { return getHolder(key.location()); }
    default Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) { return Optional.empty(); }
    default Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(containsKey(id) ? get(id) : null); }
    default ResourceLocation getKey(T value) { return null; }
    default Optional<ResourceKey<T>> getResourceKey(T value) { return Optional.empty(); }
    default Stream<T> stream() { return Stream.empty(); }
    default T get(ResourceLocation id) { return null; }
    default T get(ResourceKey<T> key) { return get(key.location()); }
    default boolean containsKey(ResourceLocation id) { return false; }
    default Set<ResourceLocation> keySet() { return Set.of(); }

    /** Registers into a MappedRegistry (what the host's static helper does for built-in registries). */
    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(ResourceKey.create(registry.key(), id), value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, ResourceLocation.parse(id), value);
    }
}
