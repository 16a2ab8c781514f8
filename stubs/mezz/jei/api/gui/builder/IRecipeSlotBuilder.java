// Stand-in for the host's mezz.jei.api.gui.builder.IRecipeSlotBuilder: only what the mod calls, not the real thing.
package mezz.jei.api.gui.builder;

import mezz.jei.api.ingredients.IIngredientRenderer;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;

public interface IRecipeSlotBuilder extends IIngredientAcceptor<IRecipeSlotBuilder> {
    default <T> IRecipeSlotBuilder setCustomRenderer(IIngredientType<T> a0, IIngredientRenderer<T> a1) { return null; }
    default IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback a0) { return null; }
}
