// Stand-in for the host's net.minecraft.world.item.crafting.SmeltingRecipe: only a marker for RecipeType.SMELTING.
package net.minecraft.world.item.crafting;

public interface SmeltingRecipe extends Recipe<RecipeInput> {}
