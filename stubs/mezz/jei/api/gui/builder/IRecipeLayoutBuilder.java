// Stand-in for the host's mezz.jei.api.gui.builder.IRecipeLayoutBuilder: where a category places its slots.
package mezz.jei.api.gui.builder;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeLayoutBuilder {
    IIngredientAcceptor<?> addInvisibleIngredients(RecipeIngredientRole role);
    IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y);
    default IRecipeSlotBuilder addOutputSlot(int x, int y) { return addSlot(RecipeIngredientRole.OUTPUT, x, y); }
}
