// Stand-in for the host's mezz.jei.api.gui.builder.IRecipeLayoutBuilder: only what the mod calls, not the real thing.
package mezz.jei.api.gui.builder;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeLayoutBuilder {
    default IIngredientAcceptor<?> addInvisibleIngredients(RecipeIngredientRole a0) { return null; }
    default IRecipeSlotBuilder addOutputSlot(int a0, int a1) { return null; }
    default IRecipeSlotBuilder addSlot(RecipeIngredientRole a0, int a1, int a2) { return null; }
}
