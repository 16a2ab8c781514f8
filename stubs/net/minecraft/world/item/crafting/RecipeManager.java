// Stand-in for the host's net.minecraft.world.item.crafting.RecipeManager: only what the mod calls, not the real thing.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> a0) { return null; }
    public Collection<RecipeHolder<?>> getRecipes() { return null; }
    public Optional<RecipeHolder<?>> byKey(ResourceLocation a0) { return null; }
}
