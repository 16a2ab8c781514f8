// Stand-in for the host's mezz.jei.api.recipe.IFocusFactory: makes focuses.
package mezz.jei.api.recipe;

import mezz.jei.api.ingredients.IIngredientType;

public interface IFocusFactory {
    /**
     * The role only reaches toString here, while JEI's focus also exposes it through getRole.
     */
    default <V> IFocus<V> createFocus(RecipeIngredientRole role, IIngredientType<V> ingredientType, V ingredient) {
        return new IFocus<>() {
            public IIngredientType<V> getType() { return ingredientType; }
            public V getValue() { return ingredient; }
            @Override public String toString() { return "Focus[" + role + " " + ingredient + "]"; }
        };
    }
}
