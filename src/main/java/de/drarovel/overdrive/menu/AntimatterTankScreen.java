/*
 * Draws the antimatter tank GUI: a panel, a vertical fill gauge, an arrow from the input slot
 * toward the output, text labels and hover tooltips. Amount and capacity come from the menu, while
 * the antimatter type, input stack and creative flag are read from the block entity on each frame.
 * render draws the screen through super and then its own tooltip. The tooltip checks the tank area
 * first, then the input slot, and only then falls back to the default slot tooltips.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.client.gui.GuiStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class AntimatterTankScreen extends AbstractContainerScreen<AntimatterTankMenu> {

    /**
     * Panel size and offsets are relative to leftPos/topPos; the tank gauge fills the rectangle
     * from (12,20) to (38,104).
     */
    private static final int WIDTH = 176;
    private static final int HEIGHT = 192;
    private static final int TANK_X = 12;
    private static final int TANK_Y = 20;
    private static final int TANK_W = 26;
    private static final int TANK_H = 84;
    private static final int INPUT_LABEL_X = 54;
    private static final int OUTPUT_LABEL_X = 90;

    public AntimatterTankScreen(AntimatterTankMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = WIDTH;
        this.imageHeight = HEIGHT;
        this.titleLabelY = 4;
        this.inventoryLabelY = 98;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        GuiStyle.panel(graphics, x, y, WIDTH, HEIGHT);
        renderTank(graphics, x + TANK_X, y + TANK_Y);
        // The arrow starts 20 px right of the input slot at (44,35), just past its 16 px width,
        // and sits 8 px down, near the slot's middle row.
        int arrowX = x + 44 + 20;
        int arrowY = y + 35 + 8;
        graphics.fill(arrowX, arrowY, arrowX + 10, arrowY + 2, 0xFF9CA3AF);
        // A short vertical bar at the shaft's end forms the arrowhead.
        graphics.fill(arrowX + 8, arrowY - 2, arrowX + 10, arrowY + 5, 0xFF9CA3AF);
        GuiStyle.slotFrames(graphics, menu, x, y);
    }

    private void renderTank(GuiGraphics graphics, int x, int y) {
        GuiStyle.inset(graphics, x, y, TANK_W, TANK_H);
        // The content area is inset 2 px on each side, so it is 22 x 80.
        int innerX = x + 2;
        int innerY = y + 2;
        int innerW = TANK_W - 4;
        int innerH = TANK_H - 4;
        graphics.fill(innerX, innerY, innerX + innerW, innerY + innerH, 0xFF0A0A0E);

        int amount = menu.getAmount();
        int capacity = menu.getCapacity();
        if (amount > 0 && capacity > 0) {
            // Multiplying as a long keeps amount * height from overflowing, and the 1 px minimum
            // keeps small amounts visible. For example, 500 of 16000 mB gives 500*80/16000 = 2 px,
            // while 100 mB would round to 0 and is raised to 1.
            int fill = Math.max(1, (int) ((long) amount * innerH / capacity));
            int top = innerY + innerH - fill;
            Antimatter type = menu.getBlockEntity().getAntimatterInTank(0);
            // Falls back to cyan when the tank holds no known type.
            int color = type == null ? 0xFF00F0FF : type.color();
            graphics.fill(innerX, top, innerX + innerW, innerY + innerH, color);
            // A translucent white strip marks the liquid surface and a dark strip shades the
            // bottom.
            graphics.fill(innerX, top, innerX + innerW, top + 2, 0x45FFFFFF);
            graphics.fill(innerX, innerY + innerH - 2, innerX + innerW, innerY + innerH, 0x30000000);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, 8, 4, 0xFFD1D5DB, false);

        // Only tank 0 is shown.
        Antimatter type = menu.getBlockEntity().getAntimatterInTank(0);

        graphics.drawString(font, "Input", INPUT_LABEL_X, 25, 0xFF9CA3AF, false);
        graphics.drawString(font, "Output", OUTPUT_LABEL_X, 25, 0xFF9CA3AF, false);

        int infoY = 61;
        graphics.drawString(font, "Content:", 44, infoY, 0xFF9CA3AF, false);
        String content = type == null ? "Empty" : type.displayName().getString();
        graphics.drawString(font, content, 44, infoY + 10, type == null ? 0xFF9CA3AF : type.color(), false);
        graphics.drawString(font, menu.getAmount() + " / " + menu.getCapacity() + " mB", 44, infoY + 20,
                0xFFD1D5DB, false);
        // A fourth info line appears only for creative tanks.
        if (menu.getBlockEntity().isCreative()) {
            graphics.drawString(font, Component.translatable("gui.overdrive.antimatter_tank.creative"), 44,
                    infoY + 30, 0xFFEAB308, false);
        }

        graphics.drawString(font, playerInventoryTitle, 8, inventoryLabelY, 0xFF9CA3AF, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The tooltip is drawn after super so it sits above the slots and labels.
        super.render(graphics, mouseX, mouseY, partialTick);
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;

        // The bounds are inclusive, so the pixel just past the tank's right and bottom edges also
        // counts as the tank.
        if (mouseX >= x + TANK_X && mouseX <= x + TANK_X + TANK_W
                && mouseY >= y + TANK_Y && mouseY <= y + TANK_Y + TANK_H) {
            List<Component> lines = new ArrayList<>();
            Antimatter type = menu.getBlockEntity().getAntimatterInTank(0);
            lines.add(Component.literal(type == null ? "Empty" : type.displayName().getString()));
            lines.add(Component.literal(menu.getAmount() + " / " + menu.getCapacity() + " mB"));
            graphics.renderTooltip(font, lines, Optional.empty(), mouseX, mouseY);
            return;
        }

        ItemStack input = menu.getBlockEntity().getInputStack();
        // isHovering takes screen-relative position and size
        if (!input.isEmpty() && isHovering(44, 35, 16, 16, mouseX, mouseY)) {
            // The input tooltip is shown only for a non-empty stack and returns early, so the
            // default slot tooltip is not drawn as well.
            graphics.renderTooltip(font, java.util.List.of(input.getHoverName()), Optional.empty(), mouseX, mouseY);
            return;
        }

        super.renderTooltip(graphics, mouseX, mouseY);
    }
}
