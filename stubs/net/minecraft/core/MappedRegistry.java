// Stand-in for the host's net.minecraft.core.MappedRegistry: an insertion-ordered registry with ids, holders and tags.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagStore;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this(key, null); }

    /** A defaulted registry: unknown ids give the value registered under defaultKey (as BLOCK gives air). */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultKey) {
        this.key = key;
        this.defaultKey = defaultKey;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    /**
     * Registration has no frozen state here, so it works at any time; the host's registry throws
     * once it has been frozen.
     */
    public synchronized Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        ResourceLocation id = entryKey.location();
        if (byLocation.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key.location() + ": " + id);
        Holder.Reference<T> holder = new Holder.Reference<>(entryKey, value);
        byLocation.put(id, holder);
        byValue.put(value, holder);
        toId.put(value, byId.size());
        byId.add(holder);
        return holder;
    }

    public Holder.Reference<T> register(ResourceLocation id, T value) { return register(ResourceKey.create(key, id), value); }

    private T defaultValue() {
        Holder.Reference<T> h = defaultKey == null ? null : byLocation.get(defaultKey);
        return h == null ? null : h.value();
    }

    @Override public T get(ResourceLocation id) {
        // Every lookup here first runs the vanilla bootstrap, which the host's registry lookups do
        // not do; the host bootstraps once at startup.
        boot();
        Holder.Reference<T> h = id == null ? null : byLocation.get(id);
        return h != null ? h.value() : defaultValue();
    }

    @Override public Optional<T> getOptional(ResourceLocation id) {
        boot();
        Holder.Reference<T> h = id == null ? null : byLocation.get(id);
        return h == null ? Optional.empty() : Optional.of(h.value());
    }

    @Override public boolean containsKey(ResourceLocation id) { boot(); return byLocation.containsKey(id); }

    @Override public ResourceLocation getKey(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h != null ? h.key().location() : defaultKey;
    }

    @Override public Optional<ResourceKey<T>> getResourceKey(T value) {
        Holder.Reference<T> h = byValue.get(value);
        return h == null ? Optional.empty() : Optional.of(h.key());
    }

    @Override public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) { boot(); return Optional.ofNullable(byLocation.get(id)); }

    @Override public int getId(T value) {
        Integer i = toId.get(value);
        return i == null ? IdMap.DEFAULT : i;
    }

    @Override public T byId(int id) { boot(); return id >= 0 && id < byId.size() ? byId.get(id).value() : defaultValue(); }

    @Override public int size() { return byId.size(); }

    @Override public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) {
        boot();
        if (!TagStore.isBound(tag)) return Optional.empty();
        List<Holder.Reference<T>> members = new ArrayList<>();
        for (ResourceLocation id : TagStore.get(tag)) {
            Holder.Reference<T> h = byLocation.get(id);
            if (h != null) members.add(h);
        }
        return Optional.of(new HolderSet.Named<>(tag, members));
    }

    @Override public Stream<T> stream() { boot(); return byId.stream().map(Holder.Reference::value); }
    @Override public Iterator<T> iterator() { return stream().toList().iterator(); }
    @Override public Set<ResourceLocation> keySet() { boot(); return Collections.unmodifiableSet(byLocation.keySet()); }
    public Set<Map.Entry<ResourceLocation, Holder.Reference<T>>> entrySet() { return Collections.unmodifiableMap(byLocation).entrySet(); }
    public Stream<Holder.Reference<T>> holders() { return byId.stream(); }

    /** Makes sure the vanilla entries are registered before a lookup. */
    private static void boot() { net.minecraft.core.registries.BuiltInRegistries.bootstrap(); }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
