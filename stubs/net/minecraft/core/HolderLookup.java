// Stand-in for the host's net.minecraft.core.HolderLookup: only what the mod calls, not the real thing.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup {

    public interface Provider {
        default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> a0) { return null; }
    }

    public interface RegistryLookup<T> extends HolderGetter<T> {
    }
}
