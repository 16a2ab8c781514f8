// Stand-in for the host's net.minecraft.core.HolderGetter: looks up holders by key.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface HolderGetter<T> {
    default Optional<Holder.Reference<T>> get(ResourceKey<T> key) { return Optional.empty(); }
}
