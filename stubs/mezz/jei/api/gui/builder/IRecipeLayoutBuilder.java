// Stand-in for the host's mezz.jei.api.gui.builder.IRecipeLayoutBuilder: where a category places its slots.
package mezz.jei.api.gui.builder;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeLayoutBuilder {
    IIngredientAcceptor<?> addInvisibleIngredients(RecipeIngredientRole a0);
    IRecipeSlotBuilder addSlot(RecipeIngredientRole a0, int a1, int a2);
    default IRecipeSlotBuilder addOutputSlot(int a0, int a1) { return addSlot(RecipeIngredientRole.OUTPUT, a0, a1); }
}
