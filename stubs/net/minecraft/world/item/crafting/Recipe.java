// Stand-in for the host's net.minecraft.world.item.crafting.Recipe: only what the mod calls, not the real thing.
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Defaults return null or false, whereas the game's methods are abstract.
 */
public interface Recipe<T extends RecipeInput> {
    default ItemStack assemble(T input, HolderLookup.Provider registries) { return null; }
    default ItemStack getResultItem(HolderLookup.Provider registries) { return null; }
    default RecipeSerializer<?> getSerializer() { return null; }
    default RecipeType<?> getType() { return null; }
    default boolean canCraftInDimensions(int width, int height) { return false; }
    default boolean matches(T input, Level level) { return false; }
}
