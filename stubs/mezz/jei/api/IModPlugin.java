// Stand-in for the host's mezz.jei.api.IModPlugin: only what the mod calls, not the real thing.
package mezz.jei.api;

import mezz.jei.api.runtime.IJeiRuntime;
import mezz.jei.api.registration.IModIngredientRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.resources.ResourceLocation;

public interface IModPlugin {
    default ResourceLocation getPluginUid() { return null; }
    default void onRuntimeAvailable(IJeiRuntime a0) {}
    default void registerCategories(IRecipeCategoryRegistration a0) {}
    default void registerIngredients(IModIngredientRegistration a0) {}
    default void registerRecipeCatalysts(IRecipeCatalystRegistration a0) {}
    default void registerRecipes(IRecipeRegistration a0) {}
}
