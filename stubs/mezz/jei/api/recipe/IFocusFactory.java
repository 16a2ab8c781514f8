// Stand-in for the host's mezz.jei.api.recipe.IFocusFactory: only what the mod calls, not the real thing.
package mezz.jei.api.recipe;

import mezz.jei.api.ingredients.IIngredientType;

public interface IFocusFactory {
    default <V> IFocus<V> createFocus(RecipeIngredientRole a0, IIngredientType<V> a1, V a2) { return null; }
}
