/*
 * Draws the circuit press GUI: an energy gauge, a progress arrow, a status line and labels, plus
 * tooltips for the energy and arrow areas. Every value is read from the block entity through the
 * menu each frame, with none coming from data slots. render draws the screen through super and
 * then calls renderTooltip. The tooltip checks the energy gauge first, then the arrow, and
 * otherwise falls back to the default slot tooltips.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.block.press.CircuitPressBlockEntity;
import de.drarovel.overdrive.client.gui.GuiStyle;
import de.drarovel.overdrive.util.ODFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class CircuitPressScreen extends AbstractContainerScreen<CircuitPressMenu> {

    /**
     * Panel size and positions are relative to leftPos/topPos; the energy gauge and the arrow each
     * have their own hover rectangle.
     */
    private static final int WIDTH = 176;
    private static final int HEIGHT = 192;
    private static final int ENERGY_X = 8;
    private static final int ENERGY_Y = 18;
    private static final int ENERGY_W = 14;
    private static final int ENERGY_H = 44;
    private static final int STATUS_X = 78;
    private static final int STATUS_Y = 18;
    private static final int ARROW_X = 82;
    private static final int ARROW_Y = 43;
    private static final int ARROW_W = 24;
    private static final int ARROW_H = 17;

    public CircuitPressScreen(CircuitPressMenu menu, Inventory inventory, Component title) {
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
        CircuitPressBlockEntity press = menu.getBlockEntity();
        GuiStyle.panel(graphics, x, y, WIDTH, HEIGHT);
        // The gauge gets the stored fraction of capacity, e.g. 25,000 of 100,000 fills a quarter.
        GuiStyle.metricGauge(graphics, font, x + ENERGY_X, y + ENERGY_Y, ENERGY_W, ENERGY_H,
                (float) press.getEnergyStored() / press.getMaxEnergyStored(), 0xFF22C55E, null);
        drawArrow(graphics, x + ARROW_X, y + ARROW_Y, press);
        GuiStyle.slotFrames(graphics, menu, x, y);
    }

    private void drawArrow(GuiGraphics graphics, int x, int y, CircuitPressBlockEntity press) {
        GuiStyle.inset(graphics, x, y, ARROW_W, ARROW_H);
        // The arrowhead is first drawn grey as three stepped columns; progress repaints parts of
        // it below.
        graphics.fill(x + 16, y + 4, x + 18, y + 13, 0xFF9CA3AF);
        graphics.fill(x + 18, y + 5, x + 20, y + 12, 0xFF9CA3AF);
        graphics.fill(x + 20, y + 7, x + 22, y + 10, 0xFF9CA3AF);
        // Dividing by at least 1 avoids a division by zero when the max progress is 0. Progress 50
        // of 200 gives 0.25, so fill is 5 of 20 steps.
        double fraction = Math.min(1.0, (double) press.getProgress() / Math.max(1, press.getMaxProgress()));
        int fill = (int) (fraction * 20.0);
        // Cyan while running and grey while idle, so a stalled job still shows its progress.
        int color = press.isActive() ? 0xFF00F0FF : 0xFF9CA3AF;
        if (fill > 0) {
            // The shaft is capped at 14 px. Past 9 steps the first head column is recolored, and
            // past 12 a taller column is drawn 1 px beyond the grey head at top and bottom.
            graphics.fill(x + 2, y + 5, x + 2 + Math.min(fill, 14), y + 12, color);
            if (fill > 9) {
                graphics.fill(x + 16, y + 4, x + 18, y + 13, color);
            }
            if (fill > 12) {
                graphics.fill(x + 18, y + 3, x + 20, y + 14, color);
            }
        }
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        CircuitPressBlockEntity press = menu.getBlockEntity();
        graphics.drawString(font, title, 8, 4, 0xFFD1D5DB, false);
        // The section-sign codes color the word green for running and yellow for idle.
        graphics.drawString(font, "Status: " + (press.isActive() ? "\u00a7aRunning" : "\u00a7eIdle"), STATUS_X, STATUS_Y,
                0xFFD1D5DB, false);
        graphics.drawString(font, "Inputs", 28, 25, 0xFF9CA3AF, false);
        graphics.drawString(font, "Output", 136, 35, 0xFF9CA3AF, false);
        graphics.drawString(font, playerInventoryTitle, 8, inventoryLabelY, 0xFF9CA3AF, false);
    }

    @Override
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        int energyX = leftPos + ENERGY_X;
        int energyY = topPos + ENERGY_Y;
        // The bounds are inclusive on all four edges.
        if (mouseX >= energyX && mouseX <= energyX + ENERGY_W && mouseY >= energyY && mouseY <= energyY + ENERGY_H) {
            CircuitPressBlockEntity press = menu.getBlockEntity();
            List<Component> lines = new ArrayList<>();
            lines.add(Component.literal("Energy"));
            lines.add(Component.literal(ODFormat.formatEnergyPair(press.getEnergyStored(), press.getMaxEnergyStored())));
            lines.add(Component.literal("Usage: " + ODFormat.formatEnergyPerTick(press.getEnergyPerTick())));
            graphics.renderTooltip(font, lines, Optional.empty(), mouseX, mouseY);
            return;
        }

        int x = leftPos + ARROW_X;
        int y = topPos + ARROW_Y;
        if (mouseX >= x && mouseX <= x + ARROW_W && mouseY >= y && mouseY <= y + ARROW_H) {
            CircuitPressBlockEntity press = menu.getBlockEntity();
            List<Component> lines = new ArrayList<>();
            lines.add(Component.literal("Progress: " + press.getProgress() + " / " + press.getMaxProgress() + " t"));
            lines.add(Component.literal("Usage: " + ODFormat.formatEnergyPerTick(press.getEnergyPerTick())));
            lines.add(Component.literal("Total: "
                    + ODFormat.formatEnergy((long) press.getEnergyPerTick() * press.getMaxProgress())));
            graphics.renderTooltip(font, lines, Optional.empty(), mouseX, mouseY);
            return;
        }

        super.renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // The tooltip is drawn after super so it appears above the screen contents.
        this.renderTooltip(graphics, mouseX, mouseY);
    }
}
