/*
 * Registers the scanner recipe category with JEI, sized to match the scanner recipe widget.
 * setRecipe places the material costs in input slots that sit outside the panel and the result in
 * a slot that lines up with the slot the widget draws. It also adds the preview ingredients as
 * hidden inputs. createRecipeExtras then attaches a new widget for each recipe layout, and that
 * widget draws the whole panel and handles its input, so draw() has nothing to do.
 */
package de.drarovel.overdrive.integration.jei;

import de.drarovel.overdrive.block.scanner.recipe.scanner_recipe;
import de.drarovel.overdrive.index.ODItems;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class scanner_recipe_category implements IRecipeCategory<scanner_recipe> {

    /**
     * Shared key under the "overdrive" namespace, which links this category to the scanner recipes
     * handed to JEI.
     */
    public static final RecipeType<scanner_recipe> TYPE =
            RecipeType.create("overdrive", "scanner", scanner_recipe.class);

    private final IDrawable icon;
    /**
     * The background is blank, only giving JEI the panel size, because the widget draws every
     * visible element itself.
     */
    private final IDrawable background;

    public scanner_recipe_category(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ODItems.SCANNER.get()));
        this.background = guiHelper.createBlankDrawable(scanner_recipe_widget.WIDTH, scanner_recipe_widget.HEIGHT);
    }

    @Override public RecipeType<scanner_recipe> getRecipeType()           { return TYPE; }
    @Override public Component                  getTitle()                { return Component.translatable("jei.overdrive.scanner.title"); }
    @Override public IDrawable                 getIcon()                 { return icon; }
    @Override public IDrawable                 getBackground()           { return background; }
    @Override public int                       getWidth()                { return scanner_recipe_widget.WIDTH; }
    @Override public int                       getHeight()               { return scanner_recipe_widget.HEIGHT; }

    /**
     * Material costs go into off-screen input slots so JEI still indexes them as inputs;
     * the output slot sits under the widget's drawn result slot, and the preview
     * ingredients are registered as invisible inputs.
     */
    @Override
    public void setRecipe(@NotNull IRecipeLayoutBuilder builder, @NotNull scanner_recipe recipe, @NotNull IFocusGroup focuses) {
        for (ItemStack cost : recipe.getMaterialCosts()) {
            addInputStacks(builder, cost);
        }

        // The widget draws an 18 by 18 slot at RESULT_X, RESULT_Y and renders the item one pixel
        // inside it, so the +1 places JEI's slot exactly over that item.
        builder.addOutputSlot(scanner_recipe_widget.RESULT_X + 1, scanner_recipe_widget.RESULT_Y + 1)
                .addItemStack(recipe.getResultStack());

        // The hidden preview ingredients still count as inputs for JEI's uses lookup, but take no
        // slot on the panel.
        builder.addInvisibleIngredients(RecipeIngredientRole.INPUT)
                .addItemStacks(recipe.getPreviewIngredientStacks());
    }

    @Override
    public void createRecipeExtras(@NotNull IRecipeExtrasBuilder builder, @NotNull scanner_recipe recipe, @NotNull IFocusGroup focuses) {
        // A new widget for each layout, so each shown recipe keeps its own layer selection; it is
        // added both as a widget and as a listener so it receives clicks and scrolls as well as
        // draw calls.
        scanner_recipe_widget widget = new scanner_recipe_widget(recipe);
        builder.addWidget(widget);
        builder.addGuiEventListener(widget);
    }

    @Override
    public void draw(@NotNull scanner_recipe recipe, @NotNull IRecipeSlotsView recipeSlotsView,
                     @NotNull GuiGraphics graphics, double mouseX, double mouseY) {
        // The recipe extra widget renders everything as one coherent panel.
    }

    // Splits a cost into stacks of at most max stack size, each on its own off-screen slot.
    private static void addInputStacks(IRecipeLayoutBuilder builder, ItemStack cost) {
        // The count is handed out in chunks no larger than the max stack size; for example, a cost
        // of 100 of an item that stacks to 64 gives slots of 64 and 36, and a count of 0 adds no
        // slot at all.
        int remaining = cost.getCount();
        int maxStackSize = cost.getMaxStackSize();
        while (remaining > 0) {
            ItemStack stack = cost.copy();
            stack.setCount(Math.min(maxStackSize, remaining));
            remaining -= stack.getCount();
            // The position 9999, 9999 is far outside the 180 by 140 panel, so these slots never
            // show but JEI still registers them.
            builder.addSlot(RecipeIngredientRole.INPUT, 9999, 9999).addItemStack(stack);
        }
    }
}
