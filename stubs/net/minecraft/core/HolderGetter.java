// Stand-in for the host's net.minecraft.core.HolderGetter: only what the mod calls, not the real thing.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface HolderGetter<T> {
    default Optional<Holder.Reference<T>> get(ResourceKey<T> a0) { return null; }
}
