/*
 * Shows circuit press recipes in JEI by implementing IRecipeCategory directly rather than through
 * FluidRecipeCategory. The constructor builds a blank 180×90 background and an icon from the press
 * block. setRecipe places one input slot per ingredient in a row, a fixed output slot, and the
 * press as a hidden catalyst. draw then prints the process time and energy per tick beneath the
 * slots.
 */
package de.drarovel.overdrive.integration.jei;

import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.recipe.CircuitPressRecipe;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.NotNull;

public final class CircuitPressCategory implements IRecipeCategory<CircuitPressRecipe> {

    public static final RecipeType<CircuitPressRecipe> TYPE = RecipeType.create("overdrive", "circuit_press",
            CircuitPressRecipe.class);
    /**
     * The blank drawable is 180×90, the same size getWidth and getHeight report. The numbers
     * appear as literals in three places and must be changed together.
     */
    private final IDrawable background;
    private final IDrawable icon;

    public CircuitPressCategory(IGuiHelper helper) {
        this.background = helper.createBlankDrawable(180, 90);
        this.icon = helper.createDrawableItemLike(ODBlocks.CIRCUIT_PRESS.get());
    }

    @Override
    public RecipeType<CircuitPressRecipe> getRecipeType() {
        return TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.overdrive.circuit_press.title");
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public int getWidth() {
        return 180;
    }

    @Override
    public int getHeight() {
        return 90;
    }

    @Override
    public void setRecipe(@NotNull IRecipeLayoutBuilder builder, @NotNull CircuitPressRecipe recipe, @NotNull IFocusGroup focuses) {
        // Input n sits at x = 8 + 22·n on row y = 28, so three ingredients land at 8, 30 and 52.
        // Keeping inputs left of the output at x = 140 needs 8 + 22·n < 140, which holds for n up
        // to 5, that is six ingredients.
        int x = 8;
        for (Ingredient ing : recipe.ingredients()) {
            builder.addSlot(RecipeIngredientRole.INPUT, x, 28).addIngredients(ing);
            x += 22;
        }
        builder.addSlot(RecipeIngredientRole.OUTPUT, 140, 28).addItemStack(recipe.output());

        // Machine as catalyst
        builder.addInvisibleIngredients(RecipeIngredientRole.CATALYST)
                .addItemStack(new ItemStack((ItemLike) ODBlocks.CIRCUIT_PRESS.get()));
    }

    @Override
    public void draw(@NotNull CircuitPressRecipe recipe, @NotNull IRecipeSlotsView slots, @NotNull GuiGraphics graphics, double mx, double my) {
        Font font = Minecraft.getInstance().font;
        // The text is drawn at (8, 68), below the slot row, in opaque light grey, and reads for
        // example "200 t | 40 FE/t" for 200 ticks at 40 FE per tick.
        graphics.drawString(font, Component.literal(recipe.processTime() + " t | " + recipe.energyPerTick() + " FE/t"), 8, 68, 0xFFAAAAAA);
    }
}
