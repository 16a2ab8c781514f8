// Stand-in for the host's net.minecraft.core.Registry: only what the mod calls, not the real thing.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends IdMap<T> {
    default Optional<Holder.Reference<T>> getHolder(ResourceLocation a0) { return null; }
    default Optional<HolderSet.Named<T>> getTag(TagKey<T> a0) { return null; }
    default Optional<T> getOptional(ResourceLocation a0) { return null; }
    default ResourceLocation getKey(T a0) { return null; }
    default Stream<T> stream() { return null; }
    default T get(ResourceLocation a0) { return null; }
    default boolean containsKey(ResourceLocation a0) { return false; }
}
