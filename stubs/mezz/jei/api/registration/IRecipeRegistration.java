// Stand-in for the host's mezz.jei.api.registration.IRecipeRegistration: only what the mod calls, not the real thing.
package mezz.jei.api.registration;

import java.util.List;
import mezz.jei.api.recipe.RecipeType;

public interface IRecipeRegistration {
    default <T> void addRecipes(RecipeType<T> a0, List<T> a1) {}
}
