package de.drarovel.overdrive.integration.jei;

import de.drarovel.overdrive.antimatter.AntimatterStack;
import de.drarovel.overdrive.config.ODConfig;
import de.drarovel.overdrive.util.ODFormat;

import java.util.List;

import mezz.jei.api.ingredients.IIngredientRenderer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.TooltipFlag;

/**
 * Renders one antimatter stack as a small tinted square (the type's own {@code color()}) filling its slot
 * proportionally to the held amount, so a recipe reads at a glance: the colour identifies the species and
 * the fill height the quantity. Antimatter has no item / fluid sprite of its own, so the square is drawn
 * directly.
 */
public class AntimatterIngredientRenderer implements IIngredientRenderer<AntimatterStack> {

    public static final AntimatterIngredientRenderer INSTANCE = new AntimatterIngredientRenderer();

    private static final int SIZE = 16;
    private static final int BORDER = 0xFF101014;   // dark 1px frame
    private static final int EMPTY  = 0xFF23232A;   // interior behind the fill

    @Override
    public void render(GuiGraphics graphics, AntimatterStack ingredient) {
        // Drawing starts at 0,0; the caller positions the slot.
        int x = 0, y = 0;
        graphics.fill(x, y, x + SIZE, y + SIZE, BORDER);
        graphics.fill(x + 1, y + 1, x + SIZE - 1, y + SIZE - 1, EMPTY);

        // Null, typeless or non-positive stacks show only the empty frame.
        if (ingredient == null || ingredient.type() == null || ingredient.amount() <= 0) {
            return;
        }
        // Fill height is scaled against the configured tank capacity. A capacity of 0 is treated
        // as 1 to avoid dividing by zero.
        int capacity = Math.max(1, ODConfig.ANTIMATTER_TANK_CAPACITY.get());
        int inner = SIZE - 2;                                   // interior height in px
        // The long multiply avoids int overflow for large amounts. For example, 4000 of 8000 with
        // a 14 px interior gives 7 px.
        int fill = (int) ((long) ingredient.amount() * inner / capacity);
        // Clamped to 1..inner, so any positive amount shows at least one pixel and amounts over
        // capacity stop at full.
        fill = Math.max(1, Math.min(inner, fill));

        int color = ingredient.type().color();
        // With fill 7, top is 8 and the fill covers rows 8 to 14, just inside the bottom border
        // row 15.
        int top = y + SIZE - 1 - fill;                          // anchor the fill to the bottom
        graphics.fill(x + 1, top, x + SIZE - 1, y + SIZE - 1, color);
        // a light top edge keeps a thin fill readable against the dark interior
        graphics.fill(x + 1, top, x + SIZE - 1, top + 1, 0x40FFFFFF);
    }

    @Override
    public List<Component> getTooltip(AntimatterStack ingredient, TooltipFlag tooltipFlag) {
        if (ingredient == null || ingredient.type() == null) {
            return List.of(Component.translatable("jei.overdrive.antimatter.type.empty"));
        }
        // Two lines: the species name, then the amount formatted like a fluid quantity.
        return List.of(ingredient.type().displayName(), Component.literal(ODFormat.formatFluid(ingredient.amount())));
    }

    @Override public int getWidth()  { return SIZE; }

    @Override public int getHeight() { return SIZE; }
}
