// Stand-in for the host's mezz.jei.api.recipe.category.IRecipeCategory: only what the mod calls, not the real thing.
package mezz.jei.api.recipe.category;

import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.GuiGraphics;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.RecipeType;

public interface IRecipeCategory<T> {
    default Component getTitle() { return null; }
    default IDrawable getBackground() { return null; }
    default IDrawable getIcon() { return null; }
    default RecipeType<T> getRecipeType() { return null; }
    /**
     * Both sizes are fixed at 0 here, whereas JEI's defaults take them from getBackground when it
     * is set.
     */
    default int getHeight() { return 0; }
    default int getWidth() { return 0; }
    default void createRecipeExtras(IRecipeExtrasBuilder builder, T recipe, IFocusGroup focuses) {}
    default void draw(T recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {}
    default void setRecipe(IRecipeLayoutBuilder builder, T recipe, IFocusGroup focuses) {}
}
