// Stand-in for the host's net.minecraft.core.registries.Registries: only what the mod calls, not the real thing.
package net.minecraft.core.registries;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.item.Item;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public class Registries {
    public static final ResourceKey<Registry<Block>> BLOCK = null;
    public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPE = null;
    public static final ResourceKey<Registry<CreativeModeTab>> CREATIVE_MODE_TAB = null;
    public static final ResourceKey<Registry<Fluid>> FLUID = null;
    public static final ResourceKey<Registry<Item>> ITEM = null;
    public static final ResourceKey<Registry<MenuType<?>>> MENU = null;
    public static final ResourceKey<Registry<PlacedFeature>> PLACED_FEATURE = null;
    public static final ResourceKey<Registry<RecipeSerializer<?>>> RECIPE_SERIALIZER = null;
    public static final ResourceKey<Registry<RecipeType<?>>> RECIPE_TYPE = null;
}
