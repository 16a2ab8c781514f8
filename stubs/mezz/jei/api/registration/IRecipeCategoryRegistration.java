// Stand-in for the host's mezz.jei.api.registration.IRecipeCategoryRegistration: only what the mod calls, not the real thing.
package mezz.jei.api.registration;

import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.category.IRecipeCategory;

public interface IRecipeCategoryRegistration {
    default IJeiHelpers getJeiHelpers() { return null; }
    default void addRecipeCategories(IRecipeCategory<?>... a0) {}
}
