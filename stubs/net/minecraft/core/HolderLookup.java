// Stand-in for the host's net.minecraft.core.HolderLookup: registry lookups; every Provider answers from BuiltInRegistries.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup {

    public interface Provider {
        /** Stand-in: a provider over the stand-in's registries (BuiltInRegistries.byKey). */
        Provider STANDIN = new Provider() {};

        /**
         * Any provider answers from BuiltInRegistries here; in the real interface each
         * implementation, such as the server's registry access, supplies its own lookups.
         */
        @SuppressWarnings("unchecked")
        default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> key) {
            Registry<?> reg = BuiltInRegistries.byKey((ResourceKey<? extends Registry<?>>) (ResourceKey<?>) key);
            return reg == null ? Optional.empty() : Optional.of(RegistryLookup.of((Registry<T>) reg));
        }

    }

    public interface RegistryLookup<T> extends HolderGetter<T> {
        static <T> RegistryLookup<T> of(Registry<T> registry) {
            return new RegistryLookup<>() {
                @Override public Optional<Holder.Reference<T>> get(ResourceKey<T> key) { return registry.getHolder(key.location()); }
            };
        }
    }
}
