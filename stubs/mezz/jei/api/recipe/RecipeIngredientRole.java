// Stand-in for the host's mezz.jei.api.recipe.RecipeIngredientRole: only what the mod calls, not the real thing.
package mezz.jei.api.recipe;


public enum RecipeIngredientRole {
    CATALYST, INPUT, OUTPUT;
}
