/*
 * Builds the JEI recipe page for cryogenic distiller recipes: a blank 200 by 150 canvas with the
 * distiller block as its icon. For each recipe, setRecipe places the input and output fluid slots
 * at coordinates taken from CryoDistillerWidget. createRecipeExtras then attaches a fresh widget
 * that draws every label, panel and block preview and also handles clicks, which is why draw does
 * nothing.
 */
package de.drarovel.overdrive.integration.jei;

import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.recipe.CryoDistillerRecipe;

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
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.NotNull;

/**
 * JEI category for the Cryogenic Distiller.
 */
public class CryoDistillerCategory implements IRecipeCategory<CryoDistillerRecipe> {

    /**
     * Recipes registered under this type key, in the "overdrive" namespace, are the ones shown on
     * this page.
     */
    public static final RecipeType<CryoDistillerRecipe> TYPE =
            RecipeType.create("overdrive", "cryo_distiller", CryoDistillerRecipe.class);

    /**
     * Page size in pixels; it matches the widget's own WIDTH and HEIGHT, so the widget's area
     * covers the whole page.
     */
    public static final int WIDTH  = 200;
    public static final int HEIGHT = 150;

    private final IDrawable background;
    private final IDrawable icon;

    public CryoDistillerCategory(IGuiHelper guiHelper) {
        this.background = guiHelper.createBlankDrawable(WIDTH, HEIGHT);
        this.icon = guiHelper.createDrawableItemLike(ODBlocks.CRYO_DISTILLER.get());
    }

    public RecipeType<CryoDistillerRecipe> getRecipeType() {
        return TYPE;
    }

    public Component getTitle() {
        return Component.translatable("jei.overdrive.cryo_distiller.title");
    }

    public IDrawable getIcon() {
        return icon;
    }

    public IDrawable getBackground() {
        return background;
    }

    public int getWidth() {
        return WIDTH;
    }

    public int getHeight() {
        return HEIGHT;
    }

    /**
     * Slots are registered by the category; labels, panels and structure visuals
     * come from {@link CryoDistillerWidget}.
     */
    @Override
    public void setRecipe(@NotNull IRecipeLayoutBuilder builder,
                          @NotNull CryoDistillerRecipe recipe,
                          @NotNull IFocusGroup focuses) {
        // An empty fluid gets no slot, but the widget still draws that side's label and amount
        // text.
        if (!recipe.inputFluid().isEmpty()) {
            // Slot coordinates come from the widget so each slot sits between its label at y 60
            // and its amount text at y 92.
            builder.addSlot(RecipeIngredientRole.INPUT, CryoDistillerWidget.INPUT_SLOT_X, CryoDistillerWidget.INPUT_SLOT_Y)
                    .addFluidStack(recipe.inputFluid().getFluid(),
                            recipe.inputFluid().getAmount(), DataComponentPatch.EMPTY);
        }
        if (!recipe.outputFluid().isEmpty()) {
            builder.addSlot(RecipeIngredientRole.OUTPUT, CryoDistillerWidget.OUTPUT_SLOT_X, CryoDistillerWidget.OUTPUT_SLOT_Y)
                    .addFluidStack(recipe.outputFluid().getFluid(),
                            recipe.outputFluid().getAmount(), DataComponentPatch.EMPTY);
        }
        // The distiller item is an invisible catalyst, so looking up its uses in JEI leads here
        // without a catalyst slot being drawn.
        builder.addInvisibleIngredients(RecipeIngredientRole.CATALYST)
                .addItemStack(new ItemStack(ODBlocks.CRYO_DISTILLER.get().asItem()));
    }

    @Override
    public void createRecipeExtras(@NotNull IRecipeExtrasBuilder builder,
                                   @NotNull CryoDistillerRecipe recipe,
                                   @NotNull IFocusGroup focuses) {
        // A new widget is built per recipe because it caches that recipe's catalyst block and
        // preview list; registering it as an event listener too is what lets its mouseClicked run.
        CryoDistillerWidget widget = new CryoDistillerWidget(recipe);
        builder.addWidget(widget);
        builder.addGuiEventListener(widget);
    }

    @Override
    public void draw(@NotNull CryoDistillerRecipe recipe,
                     @NotNull IRecipeSlotsView recipeSlotsView,
                     @NotNull GuiGraphics graphics,
                     double mouseX,
                     double mouseY) {
        // Intentionally empty: page visuals are rendered by the per-recipe widget.
    }
}
