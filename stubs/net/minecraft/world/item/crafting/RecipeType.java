// Stand-in for the host's net.minecraft.world.item.crafting.RecipeType: only what the mod calls, not the real thing.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.SmeltingRecipe;

public interface RecipeType<T extends Recipe<?>> {
    static final RecipeType<SmeltingRecipe> SMELTING = null;
    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation a0) { return null; }
}
