// Stand-in for the host's net.neoforged.neoforge.registries.DeferredHolder: only what the mod calls, not the real thing.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * A named entry of a registry that is filled later. get() answers once the registry event for its
 * registry has registered the entry; before that it throws, as the loader's holder does.
 */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        return create(ResourceKey.create(registryKey, id));
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    @SuppressWarnings("unchecked")
    public T get() {
        if (value == null) {
            Registry<R> registry = RegistryManager.lookup(registryKey());
            if (registry == null || !registry.containsKey(key.location())) {
                throw new NullPointerException("Trying to access unbound value: " + key);
            }
            value = (T) registry.get(key.location());
        }
        return value;
    }

    @Override public R value() { return get(); }
    @Override public Optional<ResourceKey<R>> unwrapKey() { return Optional.of(key); }

    public boolean isBound() {
        if (value != null) return true;
        Registry<R> registry = RegistryManager.lookup(registryKey());
        return registry != null && registry.containsKey(key.location());
    }

    public ResourceLocation getId() { return key.location(); }
    public ResourceKey<R> getKey() { return key; }

    @SuppressWarnings("unchecked")
    private ResourceKey<? extends Registry<R>> registryKey() {
        return (ResourceKey<? extends Registry<R>>) (ResourceKey<?>) ResourceKey.createRegistryKey(key.registry());
    }

    /** Stand-in only: the DeferredRegister binds the value right after registering it. */
    void bind(T v) { this.value = v; }

    @Override public boolean equals(Object o) { return this == o || o instanceof DeferredHolder<?, ?> h && key.equals(h.key); }
    @Override public int hashCode() { return key.hashCode(); }
    @Override public String toString() { return "DeferredHolder{" + key + "}"; }
}
