/*
 * Draws the scanner recipe panel inside JEI. It shows a structure preview that switches between a
 * combined view of all layers and single layers, together with the result, the energy cost and a
 * note when mirrored builds are accepted. viewIndex is the only mutable state. Button clicks and
 * scrolling change it, and drawing, tooltips and block hit-testing all read it. Both rendering and
 * hover lookup go through jei_block_render_helper with the same centre and scale, so the block
 * under the cursor matches the block that was drawn.
 */
package de.drarovel.overdrive.integration.jei;

import de.drarovel.overdrive.block.scanner.recipe.scanner_recipe;

import java.text.NumberFormat;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.inputs.IJeiGuiEventListener;
import mezz.jei.api.gui.widgets.IRecipeWidget;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.navigation.ScreenPosition;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class scanner_recipe_widget implements IRecipeWidget, IJeiGuiEventListener {

    /**
     * The category also uses these as its background and layout size.
     */
    public static final int WIDTH  = 180;
    public static final int HEIGHT = 140;

    private static final int STRUCTURE_WIDTH = 100;
    private static final int GRID_X          = 22;
    private static final int GRID_Y          = 34;
    private static final int SLOT_SPACING    = 18;

    /**
     * The same button coordinates drive drawing, tooltips and click handling, so moving a button
     * only means changing these values.
     */
    private static final int PREV_X    = 8;
    private static final int NEXT_X    = 104;
    private static final int BUTTON_Y  = 18;
    private static final int BUTTON_SIZE = 12;

    private static final int PANEL_TOP = 10;
    /**
     * Package-visible so the category can place its output slot one pixel inside the drawn result
     * slot.
     */
    static final int RESULT_X = 118;
    static final int RESULT_Y = 48;

    /**
     * Both the renderer and the hover lookup receive this centre and the current scale.
     */
    private static final float STRUCTURE_CENTER_X = 49.0f;
    private static final float STRUCTURE_CENTER_Y = 63.0f;
    private static final float ALL_LAYERS_SCALE = 7.5f;
    private static final float SINGLE_LAYER_SCALE = 9.0f;

    private final scanner_recipe recipe;
    /**
     * Ranges from 0 to recipe.layerCount(); changeView wraps it around at both ends.
     */
    private int viewIndex = 0; // 0 = combined overview, n = layer n

    public scanner_recipe_widget(scanner_recipe recipe) {
        this.recipe = recipe;
    }

    @Override public ScreenPosition    getPosition() { return new ScreenPosition(0, 0); }
    /**
     * The area covers the whole panel from the origin, so the panel layout constants double as
     * hit-test coordinates.
     */
    @Override public ScreenRectangle   getArea()     { return new ScreenRectangle(0, 0, WIDTH, HEIGHT); }

    @Override
    public void drawWidget(GuiGraphics guiGraphics, double mouseX, double mouseY) {
        Minecraft mc = Minecraft.getInstance();

        guiGraphics.drawString(mc.font, Component.translatable("jei.overdrive.scanner.structure"),
                PREV_X, 8, 0x404040, false);
        guiGraphics.drawString(mc.font, getViewLabel(), 34, PANEL_TOP + 10, 0x404040, false);

        drawArrowButton(guiGraphics, mc, PREV_X, BUTTON_Y, "<");
        drawArrowButton(guiGraphics, mc, NEXT_X, BUTTON_Y, ">");

        drawStructure(guiGraphics, mc, mouseX, mouseY);

        // The mirrored note and the energy line sit near the bottom of the panel, at y 130 and y
        // 118.
        if (recipe.acceptMirrored()) {
            guiGraphics.drawString(mc.font, Component.translatable("jei.overdrive.scanner.mirrored"),
                    PREV_X, 130, 0x606060, false);
        }

        if (recipe.energy() > 0) {
            // The number is grouped by the default locale, so 1000000 becomes "1,000,000" under an
            // English locale.
            String formatted = NumberFormat.getInstance().format(recipe.energy());
            String energyText = Component.translatable("jei.overdrive.scanner.energy", formatted).getString();
            guiGraphics.drawString(mc.font, Component.literal(energyText),
                    PREV_X, 118, 0xFF5555, false);
        }

        drawResult(guiGraphics, mc);
    }

    /**
     * Hit areas are checked in order (previous button, next button, structure block, result) and
     * only the first match adds a tooltip.
     */
    @Override
    public void getTooltip(ITooltipBuilder tooltip, double mouseX, double mouseY) {
        if (isInside(mouseX, mouseY, PREV_X, BUTTON_Y, BUTTON_SIZE, BUTTON_SIZE)) {
            tooltip.add(Component.translatable("jei.overdrive.scanner.prev_layer"));
            return;
        }
        if (isInside(mouseX, mouseY, NEXT_X, BUTTON_Y, BUTTON_SIZE, BUTTON_SIZE)) {
            tooltip.add(Component.translatable("jei.overdrive.scanner.next_layer"));
            return;
        }

        ItemStack stack = getStackAt(mouseX, mouseY);
        if (stack != null) {
            tooltip.addAll(Screen.getTooltipFromItem(Minecraft.getInstance(), stack));
            return;
        }

        if (isInside(mouseX, mouseY, RESULT_X, RESULT_Y, 16, 16)) {
            tooltip.addAll(Screen.getTooltipFromItem(Minecraft.getInstance(), recipe.getResultStack()));
        }
    }

    /**
     * A left click (button 0) opens the recipes that produce the hovered block, and any other
     * button opens its uses.
     */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (isInside(mouseX, mouseY, PREV_X, BUTTON_Y, BUTTON_SIZE, BUTTON_SIZE)) {
            changeView(-1);
            return true;
        }
        if (isInside(mouseX, mouseY, NEXT_X, BUTTON_Y, BUTTON_SIZE, BUTTON_SIZE)) {
            changeView(1);
            return true;
        }

        ItemStack stack = getStackAt(mouseX, mouseY);
        // A null or empty stack falls through and returns false, so JEI can handle the click
        // itself.
        if (stack != null && !stack.isEmpty()) {
            IJeiRuntime runtime = OverdriveJeiPlugin.getRuntime();
            if (runtime != null) {
                IFocus<ItemStack> focus = runtime.getJeiHelpers().getFocusFactory()
                        .createFocus(button == 0 ? RecipeIngredientRole.OUTPUT : RecipeIngredientRole.INPUT,
                                VanillaTypes.ITEM_STACK, stack);
                runtime.getRecipesGui().show(focus);
            }
            // The click is consumed even when no JEI runtime is available yet.
            return true;
        }

        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Scrolling up steps back a view and scrolling down steps forward; a zero scroll is not
        // consumed.
        if (scrollY > 0) {
            changeView(-1);
            return true;
        }
        if (scrollY < 0) {
            changeView(1);
            return true;
        }
        return false;
    }

    private Component getViewLabel() {
        if (viewIndex == 0) {
            return Component.translatable("jei.overdrive.scanner.all_layers");
        }
        // The label gets the current layer and the total as arguments, for example 2 and 5 for
        // layer 2 of 5.
        return Component.translatable("jei.overdrive.scanner.layer", viewIndex, recipe.layerCount());
    }

    private void drawPanelFrame(GuiGraphics guiGraphics) {
        guiGraphics.fill(0, PANEL_TOP, STRUCTURE_WIDTH, PANEL_TOP + 1, 0xFF000000);
        guiGraphics.fill(STRUCTURE_WIDTH - 1, 0, STRUCTURE_WIDTH, HEIGHT, 0xFF000000);
        guiGraphics.fill(0, HEIGHT - 1, WIDTH, HEIGHT, 0xFF000000);
    }

    private void drawArrowButton(GuiGraphics guiGraphics, Minecraft mc, int x, int y, String arrow) {
        // A light square with a dark inset one pixel in gives a one-pixel border; the arrow glyph
        // is offset by 4, 2 inside it.
        guiGraphics.fill(x, y, x + BUTTON_SIZE, y + BUTTON_SIZE, 0xFFB0B0B0);
        guiGraphics.fill(x + 1, y + 1, x + BUTTON_SIZE - 1, y + BUTTON_SIZE - 1, 0xFF404040);
        guiGraphics.drawString(mc.font, Component.literal(arrow),
                x + 4, y + 2, 0xFFFFFF, false);
    }

    private void drawStructure(GuiGraphics guiGraphics, Minecraft mc, double mouseX, double mouseY) {
        // The combined view uses the smaller 7.5 scale against 9.0 for a single layer, so that
        // every layer fits the structure area.
        float scale = viewIndex == 0 ? ALL_LAYERS_SCALE : SINGLE_LAYER_SCALE;
        jei_block_render_helper.renderStructure(guiGraphics, recipe, viewIndex,
                STRUCTURE_CENTER_X, STRUCTURE_CENTER_Y, scale);
    }

    private void drawResult(GuiGraphics guiGraphics, Minecraft mc) {
        ItemStack result = recipe.getResultStack();
        // The slot is drawn at RESULT_X, RESULT_Y and the item one pixel inside it; the category's
        // output slot uses the same offset.
        drawSlot(guiGraphics, RESULT_X, RESULT_Y);
        guiGraphics.renderItem(result, RESULT_X + 1, RESULT_Y + 1);
        guiGraphics.renderItemDecorations(mc.font, result, RESULT_X + 1, RESULT_Y + 1);
        guiGraphics.drawString(mc.font, Component.translatable("jei.overdrive.scanner.result"),
                RESULT_X - 2, RESULT_Y - 12, 0x404040, false);
    }

    private void drawSlot(GuiGraphics guiGraphics, int x, int y) {
        // SLOT_SPACING serves as the slot size: an 18-pixel square with a one-pixel lighter
        // border.
        guiGraphics.fill(x, y, x + SLOT_SPACING, y + SLOT_SPACING, 0xFF8B8B8B);
        guiGraphics.fill(x + 1, y + 1, x + SLOT_SPACING - 1, y + SLOT_SPACING - 1, 0xFF373737);
    }

    @Nullable
    private ItemStack getStackAt(double mouseX, double mouseY) {
        // The scale must be chosen the same way as in drawStructure, or hover hits would not line
        // up with the drawn blocks; the result is null when no block is under the cursor.
        float scale = viewIndex == 0 ? ALL_LAYERS_SCALE : SINGLE_LAYER_SCALE;
        return jei_block_render_helper.getHoveredBlock(recipe, viewIndex,
                STRUCTURE_CENTER_X, STRUCTURE_CENTER_Y, scale, mouseX, mouseY);
    }

    private void changeView(int delta) {
        // There are layerCount + 1 views, and floorMod wraps negative values: with 3 layers,
        // stepping back from 0 gives floorMod(-1, 4) = 3, and stepping forward from 3 gives 0.
        // With no layers, the index stays at 0.
        int viewCount = recipe.layerCount() + 1;
        viewIndex = Math.floorMod(viewIndex + delta, viewCount);
    }

    private boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        // Half-open bounds: the left and top edges are inside, and x + width and y + height are
        // not.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
