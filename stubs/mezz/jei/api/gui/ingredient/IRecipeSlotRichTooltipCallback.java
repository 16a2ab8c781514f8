// Stand-in for the host's mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback: only what the mod calls, not the real thing.
package mezz.jei.api.gui.ingredient;

import mezz.jei.api.gui.builder.ITooltipBuilder;

public interface IRecipeSlotRichTooltipCallback {
    void onRichTooltip(IRecipeSlotView recipeSlotView, ITooltipBuilder tooltip);
}
