// Stand-in for the host's mezz.jei.api.recipe.IFocusFactory: makes focuses.
package mezz.jei.api.recipe;

import mezz.jei.api.ingredients.IIngredientType;

public interface IFocusFactory {
    default <V> IFocus<V> createFocus(RecipeIngredientRole a0, IIngredientType<V> a1, V a2) {
        return new IFocus<>() {
            public RecipeIngredientRole getRole() { return a0; }
            public IIngredientType<V> getType() { return a1; }
            public V getValue() { return a2; }
            @Override public String toString() { return "Focus[" + a0 + " " + a2 + "]"; }
        };
    }
}
