// Stand-in for the host's net.minecraft.world.item.crafting.RecipeManager: holds the loaded recipes by id.
// Stand-in only: new RecipeManager(), replace(Collection<RecipeHolder<?>>) (the loader fills it).
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class RecipeManager {
    private final Map<ResourceLocation, RecipeHolder<?>> byId = new LinkedHashMap<>();

    public RecipeManager() {}

    /** Stand-in: replaces all recipes (in the given order). */
    public void replace(Collection<RecipeHolder<?>> recipes) {
        byId.clear();
        for (RecipeHolder<?> h : recipes) byId.put(h.id(), h);
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> out = new ArrayList<>();
        for (RecipeHolder<?> h : byId.values()) {
            if (h.value().getType() == type) out.add((RecipeHolder<T>) h);
        }
        return out;
    }

    public Collection<RecipeHolder<?>> getRecipes() { return Collections.unmodifiableCollection(byId.values()); }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) { return Optional.ofNullable(byId.get(id)); }
}
