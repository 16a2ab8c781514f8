// Stand-in for the host's mezz.jei.api.recipe.RecipeIngredientRole: what an ingredient is in a recipe.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT, OUTPUT, CATALYST, RENDER_ONLY;
}
