// Stand-in for the host's net.minecraft.core.registries.BuiltInRegistries: the game's registries, as MappedRegistry instances.
package net.minecraft.core.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.item.Item;
import net.minecraft.core.Registry;

public class BuiltInRegistries {
    private static final Map<ResourceKey<? extends Registry<?>>, Registry<?>> REGISTRIES = new LinkedHashMap<>();

    public static final Registry<Block> BLOCK = add(new MappedRegistry<>(Registries.BLOCK, ResourceLocation.withDefaultNamespace("air")));
    public static final Registry<Fluid> FLUID = add(new MappedRegistry<>(Registries.FLUID, ResourceLocation.withDefaultNamespace("empty")));
    public static final Registry<Item> ITEM = add(new MappedRegistry<>(Registries.ITEM, ResourceLocation.withDefaultNamespace("air")));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(new MappedRegistry<>(Registries.BLOCK_ENTITY_TYPE));
    public static final Registry<MenuType<?>> MENU = add(new MappedRegistry<>(Registries.MENU));
    public static final Registry<RecipeType<?>> RECIPE_TYPE = add(new MappedRegistry<>(Registries.RECIPE_TYPE));
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = add(new MappedRegistry<>(Registries.RECIPE_SERIALIZER));
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = add(new MappedRegistry<>(Registries.CREATIVE_MODE_TAB));
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = add(new MappedRegistry<>(Registries.DATA_COMPONENT_TYPE));

    private static volatile boolean bootstrapped;
    private static boolean bootstrapping;

    /** Stand-in: adds a registry (the loader adds the ones made through NewRegistryEvent); returns it. */
    public static <R extends Registry<?>> R add(R registry) {
        synchronized (REGISTRIES) {
            REGISTRIES.put(registry.key(), registry);
        }
        return registry;
    }

    /** Stand-in: the registry for a Registries.X key, or null when there is none. */
    public static Registry<?> byKey(ResourceKey<? extends Registry<?>> key) {
        synchronized (REGISTRIES) {
            return REGISTRIES.get(key);
        }
    }

    /** Stand-in: every known registry. */
    public static Collection<Registry<?>> all() {
        synchronized (REGISTRIES) {
            return Collections.unmodifiableCollection(new java.util.ArrayList<>(REGISTRIES.values()));
        }
    }

    /** Registers the vanilla entries (Fluids, Blocks, Items, DataComponents) once; registry lookups call it first. */
    public static void bootstrap() {
        if (bootstrapped) return;
        synchronized (BuiltInRegistries.class) {
            // A call made while the bootstrap is running returns at once. A lookup made during
            // registration therefore sees only the entries registered so far and does not wait for
            // the bootstrap to finish.
            if (bootstrapped || bootstrapping) return;
            bootstrapping = true;
            try {
                Fluids.bootstrap();
                Blocks.bootstrap();
                Items.bootstrap();
                DataComponents.bootstrap();
                bootstrapped = true;
            } finally {
                bootstrapping = false;
            }
        }
    }
}
