/*
 * Draws the coal generator's container screen. renderBg draws an energy gauge, an info panel and a
 * burn progress bar, renderLabels writes the status lines, and renderTooltip adds hover tooltips
 * for the gauge and the burn bar. Every value is read from the menu and its block entity on each
 * frame. The layout constants are offsets from the screen's top-left corner and are shared by
 * drawing and by the tooltip hit tests, so the bars and their hover areas stay aligned.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.client.gui.GuiStyle;
import de.drarovel.overdrive.config.ODConfig;
import de.drarovel.overdrive.util.ODFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class CoalGeneratorScreen extends AbstractContainerScreen<CoalGeneratorMenu> {
    private static final int WIDTH = 176;
    private static final int HEIGHT = 192;

    private static final int GAUGE_X = 8;
    private static final int GAUGE_Y = 18;
    private static final int GAUGE_W = 14;
    private static final int GAUGE_H = 44;

    private static final int PANEL_X = 48;
    private static final int PANEL_Y = 14;
    private static final int PANEL_W = 122;
    private static final int PANEL_H = 76;
    private static final int TEXT_X = PANEL_X + 4;
    private static final int TEXT_Y = PANEL_Y + 3;

    private static final int BURN_X = PANEL_X + 4;
    /**
     * A BURN_Y of 78 puts the 8-pixel bar at 78 to 86, inside the info panel, which spans 14 to 90
     * vertically.
     */
    private static final int BURN_Y = 78;
    private static final int BURN_W = PANEL_W - 8;
    private static final int BURN_H = 8;

    public CoalGeneratorScreen(CoalGeneratorMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = WIDTH;
        this.imageHeight = HEIGHT;
        this.titleLabelY = 4;
        // Places the player inventory label 94 pixels above the bottom, which is 98 for this
        // 192-pixel height.
        this.inventoryLabelY = HEIGHT - 94;
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mx, int my) {
        int x = leftPos;
        int y = topPos;
        GuiStyle.panel(g, x, y, WIDTH, HEIGHT);

        // Energy gauge
        CoalGeneratorMenu menu = this.menu;
        // Fill fraction for the gauge: for example, 5,000 stored of 10,000 gives 0.5. A maximum of
        // 0 yields an empty gauge instead of dividing by zero.
        double pct = menu.getMaxEnergy() > 0 ? (double) menu.getEnergy() / menu.getMaxEnergy() : 0;
        GuiStyle.metricGauge(g, font, x + GAUGE_X, y + GAUGE_Y, GAUGE_W, GAUGE_H,
                (float) pct, 0xFF22C55E, null);

        // Info panel
        GuiStyle.screenArea(g, x + PANEL_X, y + PANEL_Y, PANEL_W, PANEL_H);

        // Burn progress bar
        double burnPct = menu.getCurrentBurnTime() > 0
                ? (double) menu.getBurnTime() / menu.getCurrentBurnTime() : 0;
        // The bar is yellow while the generator is active and grey otherwise; the fill follows the
        // burn ratio either way.
        int burnColor = menu.isActive() ? 0xFFEAB308 : 0xFF9CA3AF;
        GuiStyle.hBar(g, x + BURN_X, y + BURN_Y, BURN_W, BURN_H, burnPct, burnColor);

        GuiStyle.slotFrames(g, menu, x, y);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) {
        // Coordinates here are relative to the panel's corner, because the container screen shifts
        // the drawing origin before calling renderLabels.
        g.drawString(font, title, 8, 4, 0xFFD1D5DB, false);

        CoalGeneratorMenu menu = this.menu;
        int sx = TEXT_X;
        int sy = TEXT_Y;

        // The section-sign codes recolour only the status word (green Running, yellow Idle); the
        // "Status: " prefix keeps the draw colour.
        String status = menu.isActive() ? "\u00A7aRunning" : "\u00A7eIdle";
        g.drawString(font, "Status: " + status, sx, sy, 0xFFD1D5DB, false);

        ItemStack fuel = menu.getBlockEntity().getFuelStack();
        String fuelLine = fuel.isEmpty() ? "Fuel: Empty"
                : "Fuel: " + fuel.getHoverName().getString();
        g.drawString(font, fuelLine, sx, sy + 10,
                fuel.isEmpty() ? 0xFF9CA3AF : 0xFF00F0FF, false);

        g.drawString(font, "Output: " + ODFormat.formatEnergyPerTick(menu.getEnergyPerTick()),
                sx, sy + 20, 0xFF22C55E, false);

        // The push text has three states and the config switch is checked first, so "off" shows
        // even when a receiver is found. The receiver lookup runs every frame whatever the switch
        // is.
        boolean push = ODConfig.COAL_GENERATOR_AUTO_PUSH.get();
        boolean receiver = menu.getBlockEntity().hasEnergyReceiver(
                menu.getBlockEntity().getLevel(), menu.getBlockEntity().getBlockPos());
        String pushLine;
        if (!push) {
            pushLine = "\u00A77Push: off";
        } else if (receiver) {
            pushLine = "\u00A7aPush: active";
        } else {
            pushLine = "\u00A7ePush: no receiver";
        }
        g.drawString(font, pushLine, sx, sy + 30, 0xFFD1D5DB, false);
        g.drawString(font, "Energy: " + ODFormat.formatEnergy(menu.getEnergy()),
                sx, sy + 40, 0xFF9CA3AF, false);
        // Shows raw tick counts, for example "Burn: 150/1600 t".
        g.drawString(font, "Burn: " + menu.getBurnTime() + "/" + menu.getCurrentBurnTime() + " t",
                sx, sy + 50, 0xFF9CA3AF, false);

        g.drawString(font, "Fuel", 28, 24, 0xFF9CA3AF, false);
        g.drawString(font, "FE", 8, 64, 0xFF9CA3AF, false);

        g.drawString(font, this.playerInventoryTitle, 8, this.inventoryLabelY, 0xFF9CA3AF, false);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float partialTick) {
        // The tooltip is drawn last so it covers the slots, labels and bars.
        super.render(g, mx, my, partialTick);
        this.renderTooltip(g, mx, my);
    }

    @Override
    protected void renderTooltip(GuiGraphics g, int mx, int my) {
        int x = leftPos;
        int y = topPos;
        CoalGeneratorMenu menu = this.menu;

        // Bounds are inclusive at both ends, so the hover area is one pixel wider and taller than
        // the drawn gauge.
        if (mx >= x + GAUGE_X && mx <= x + GAUGE_X + GAUGE_W
                && my >= y + GAUGE_Y && my <= y + GAUGE_Y + GAUGE_H) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.literal("Energy"));
            lines.add(Component.literal(ODFormat.formatEnergyPair(menu.getEnergy(), menu.getMaxEnergy())));
            lines.add(Component.literal("Output: " + ODFormat.formatEnergyPerTick(menu.getEnergyPerTick())));
            g.renderTooltip(font, lines, Optional.empty(), mx, my);
            // Returning here allows at most one tooltip per frame. The gauge is checked first,
            // then the burn bar, then the default slot tooltip.
            return;
        }

        if (mx >= x + BURN_X && mx <= x + BURN_X + BURN_W
                && my >= y + BURN_Y && my <= y + BURN_Y + BURN_H) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.literal("Burn time"));
            lines.add(Component.literal(menu.getBurnTime() + " / " + menu.getCurrentBurnTime() + " ticks"));
            ItemStack fuel = menu.getBlockEntity().getFuelStack();
            if (!fuel.isEmpty()) {
                lines.add(fuel.getHoverName());
            }
            g.renderTooltip(font, lines, Optional.empty(), mx, my);
            return;
        }

        // Falls back to the standard container tooltip for the item under the cursor.
        super.renderTooltip(g, mx, my);
    }
}
