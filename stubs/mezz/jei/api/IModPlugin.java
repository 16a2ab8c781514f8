// Stand-in for the host's mezz.jei.api.IModPlugin: only what the mod calls, not the real thing.
package mezz.jei.api;

import mezz.jei.api.runtime.IJeiRuntime;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.resources.ResourceLocation;

public interface IModPlugin {
    /**
     * Returns null here; JEI makes this abstract, so each plugin must give an id.
     */
    default ResourceLocation getPluginUid() { return null; }
    default void onRuntimeAvailable(IJeiRuntime jeiRuntime) {}
    default void registerCategories(IRecipeCategoryRegistration registration) {}
    default void registerIngredients(IModIngredientRegistration registration) {}
    default void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {}
    default void registerRecipes(IRecipeRegistration registration) {}
}
