// Stand-in only (the host's loader keeps this inside its registry manager): finds a registry by key and gives the registry event order.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryManager {
    /** RegisterEvent order for the registries the loader knows: NeoForge's fluid types, then vanilla ones (a fluid's block needs the fluid, items need their blocks). */
    private static final List<String> ORDER = List.of(
            "neoforge:fluid_type", "minecraft:fluid", "minecraft:block", "minecraft:data_component_type", "minecraft:item",
            "minecraft:block_entity_type", "minecraft:menu", "minecraft:recipe_type", "minecraft:recipe_serializer",
            "minecraft:creative_mode_tab", "neoforge:biome_modifier_serializers");

    private static final Map<ResourceKey<?>, Registry<?>> MODDED = new LinkedHashMap<>();
    private static final Set<ResourceKey<? extends Registry<?>>> NOTED = new LinkedHashSet<>();

    private RegistryManager() {}

    /** The registry for a key: custom ones from NewRegistryEvent, NeoForge's, then the built-in ones. Null when unknown. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> lookup(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) byKey(key);
    }

    public static Registry<?> byKey(ResourceKey<? extends Registry<?>> key) {
        Registry<?> r = MODDED.get(key);
        if (r == null && key.location().getNamespace().equals("neoforge")) {
            if (key.equals(NeoForgeRegistries.Keys.FLUID_TYPES)) r = NeoForgeRegistries.FLUID_TYPES;
            else if (key.equals(NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS)) r = NeoForgeRegistries.BIOME_MODIFIER_SERIALIZERS;
        }
        if (r == null) r = BuiltInRegistries.byKey(key);
        return r;
    }

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<? extends Registry<T>> keyOf(Registry<T> registry) {
        if (registry == NeoForgeRegistries.FLUID_TYPES) return (ResourceKey<? extends Registry<T>>) (ResourceKey<?>) NeoForgeRegistries.Keys.FLUID_TYPES;
        if (registry == NeoForgeRegistries.BIOME_MODIFIER_SERIALIZERS) return (ResourceKey<? extends Registry<T>>) (ResourceKey<?>) NeoForgeRegistries.Keys.BIOME_MODIFIER_SERIALIZERS;
        return registry.key();
    }

    /** Called by the loader with the registries from NewRegistryEvent. */
    public static void addModded(Registry<?> registry) {
        MODDED.put(registry.key(), registry);
        BuiltInRegistries.add(registry);
    }

    public static Map<ResourceKey<?>, Registry<?>> modded() { return MODDED; }

    static void noteRegistryKey(ResourceKey<? extends Registry<?>> key) { NOTED.add(key); }

    /** Registry keys in the order the loader fires RegisterEvent: custom registries, the known order, then any other registry a DeferredRegister named. */
    @SuppressWarnings("unchecked")
    public static List<ResourceKey<? extends Registry<?>>> eventOrder() {
        Set<ResourceKey<? extends Registry<?>>> out = new LinkedHashSet<>();
        for (ResourceKey<?> k : MODDED.keySet()) out.add((ResourceKey<? extends Registry<?>>) k);
        for (String s : ORDER) out.add(ResourceKey.createRegistryKey(ResourceLocation.parse(s)));
        out.addAll(NOTED);
        return new ArrayList<>(out);
    }
}
