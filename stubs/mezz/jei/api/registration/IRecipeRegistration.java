// Stand-in for the host's mezz.jei.api.registration.IRecipeRegistration: adds recipes to categories.
package mezz.jei.api.registration;

import java.util.List;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.RecipeType;

public interface IRecipeRegistration {
    IJeiHelpers getJeiHelpers();
    <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes);
}
