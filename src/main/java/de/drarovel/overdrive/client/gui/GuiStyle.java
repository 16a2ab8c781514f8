package de.drarovel.overdrive.client.gui;

import de.drarovel.overdrive.antimatter.Antimatter;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * Shared palette and drawing helpers for Overdrive machine screens: dark panels framed by layered
 * borders, recessed slot wells, LCD-like display areas, and gauges built from fill/highlight/border
 * primitives. Everything draws through {@link GuiGraphics#fill} and related calls.
 */
public final class GuiStyle {
    // Backdrops
    public static final int COL_BG = 0xFF1E1E24;
    public static final int COL_BG_ALT = 0xFF23232A;
    public static final int COL_INSET = 0xFF101014;
    /**
     * This is the same color the gauge code writes as the literal 0xFF101012.
     */
    public static final int COL_INSET_DARK = 0xFF101012;

    // Frame borders
    public static final int COL_BORDER = 0xFF050509;
    public static final int COL_BORDER_LIGHT = 0xFF363643;

    // Terminal / accents
    public static final int COL_SCREEN = 0xFF0A0A0E;
    public static final int COL_CYAN = 0xFF00F0FF;
    public static final int COL_GREEN = 0xFF22C55E;
    public static final int COL_RED = 0xFFEF4444;
    public static final int COL_YELLOW = 0xFFEAB308;

    // Text
    public static final int COL_TEXT = 0xFFD1D5DB;
    public static final int COL_TEXT_DIM = 0xFF9CA3AF;

    private GuiStyle() {}

    // ==================== PANELS & FRAMES ====================

    /** Raised dark panel with a 4px wall and a light top/left bevel. */
    public static void panel(GuiGraphics g, int x, int y, int w, int h) {
        // Each fill overdraws the previous ones. Because the dark right and bottom lines come
        // after the light top and left lines, the top-right and bottom-left corner pixels end
        // dark.
        g.fill(x, y, x + w, y + h, COL_BORDER);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, COL_BG_ALT);
        // Leaves a 3-pixel COL_BG_ALT wall inside the 1-pixel border. w and h must exceed 8 for
        // any COL_BG to show.
        g.fill(x + 4, y + 4, x + w - 4, y + h - 4, COL_BG);
        g.fill(x, y, x + w, y + 1, COL_BORDER_LIGHT);
        g.fill(x, y, x + 1, y + h, COL_BORDER_LIGHT);
        g.fill(x + w - 1, y, x + w, y + h, COL_BORDER);
        g.fill(x, y + h - 1, x + w, y + h, COL_BORDER);
    }

    /** Inner recessed frame for grouping content inside a panel. */
    public static void inset(GuiGraphics g, int x, int y, int w, int h) {
        g.fill(x, y, x + w, y + h, COL_BORDER);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, COL_INSET);
        g.fill(x + 1, y + 1, x + w - 1, y + 2, 0x221AFFFF);
    }

    /** Dark "LCD" well for numeric fields and displays. */
    public static void screenArea(GuiGraphics g, int x, int y, int w, int h) {
        inset(g, x, y, w, h);
        // Covers all but a 1-pixel ring of the inset, so the inset's top highlight row stays
        // visible.
        g.fill(x + 2, y + 2, x + w - 2, y + h - 2, COL_SCREEN);
    }

    // ==================== GAUGES ====================

    /** Framed fluid gauge with an optional label below it. */
    public static void fluidGauge(GuiGraphics g, Font font, FluidStack stack, int capacity, int x, int y, int w, int h, String label) {
        FluidRenderHelper.renderFluidGauge(g, stack, capacity, x, y, w, h);
        if (label != null) g.drawCenteredString(font, label, x + w / 2, y + h + 3, COL_TEXT_DIM);
    }

    /**
     * Antimatter gauge — same frame as the fluid gauges, but with a flat fill in the antimatter
     * type's color (cyan when no type is given).
     */
    public static void antimatterGauge(GuiGraphics g, Font font, Antimatter type, int amount, int capacity, int x, int y, int w, int h, String label) {
        // Repeats renderFluidGauge's frame colors and 2-pixel inset so antimatter and fluid gauges
        // line up.
        g.fill(x, y, x + w, y + h, COL_BORDER);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF101012);
        int innerH = h - 4;
        // The long product avoids overflow, and the fill is clamped to 0..innerH, so negative
        // amounts and zero capacity draw nothing. Example: 500 of 1000 with h 54 gives innerH 50
        // and a 25-pixel fill.
        int fill = capacity <= 0 ? 0 : Math.max(0, Math.min(innerH, (int) ((long) amount * innerH / capacity)));
        if (fill > 0) {
            int color = type == null ? COL_CYAN : type.color();
            int top = y + 2 + innerH - fill;
            g.fill(x + 2, top, x + w - 2, y + h - 2, color);
            g.fill(x + 2, top, x + w - 2, top + 2, 0x45FFFFFF);
        }
        if (label != null) g.drawCenteredString(font, label, x + w / 2, y + h + 3, COL_TEXT_DIM);
    }

    /** Generic colored fill gauge driven by a 0..1 percentage. */
    public static void metricGauge(GuiGraphics g, Font font, int x, int y, int w, int h, float percent, int color, String label) {
        g.fill(x, y, x + w, y + h, COL_BORDER);
        g.fill(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF101012);
        int innerH = h - 4;
        // percent is a 0..1 fraction; values outside that range are clamped and the product is
        // truncated. Example: 0.5 with h 44 fills 20 of 40 pixels.
        int fill = Math.max(0, Math.min(innerH, (int) (percent * innerH)));
        if (fill > 0) {
            int top = y + 2 + innerH - fill;
            g.fill(x + 2, top, x + w - 2, y + h - 2, color);
            g.fill(x + 2, top, x + w - 2, top + 2, 0x45FFFFFF);
        }
        if (label != null) g.drawCenteredString(font, label, x + w / 2, y + h + 3, COL_TEXT_DIM);
    }

    /** Horizontal progress bar with an inset look. */
    public static void hBar(GuiGraphics g, int x, int y, int w, int h, double fraction, int color) {
        inset(g, x, y, w, h);
        // The fraction is clamped to 0..1 over the w - 2 interior; 0.25 with w 42 fills 10 pixels.
        int fill = (int) (Math.max(0, Math.min(1, fraction)) * (w - 2));
        if (fill > 0) {
            g.fill(x + 1, y + 1, x + 1 + fill, y + h - 1, color);
            g.fill(x + 1, y + 1, x + 1 + fill, y + 2, 0x30FFFFFF);
        }
    }

    // ==================== SLOTS ====================

    /** Recessed 18x18 well whose top-left corner is ({@code x}, {@code y}). */
    public static void slotFrame(GuiGraphics g, int x, int y) {
        // The 18x18 outer size leaves exactly a 16x16 interior for the item.
        g.fill(x, y, x + 18, y + 18, COL_BORDER);
        g.fill(x + 1, y + 1, x + 17, y + 17, COL_INSET);
        g.fill(x + 1, y + 1, x + 17, y + 2, 0x221AFFFF);
    }

    /**
     * Slot wells for every active menu slot, located by {@link Slot#x}/{@link Slot#y} so the
     * frames always line up with their slots.
     */
    public static void slotFrames(GuiGraphics g, AbstractContainerMenu menu, int originX, int originY) {
        for (Slot slot : menu.slots) {
            // Inactive slots get no frame.
            if (!slot.isActive()) continue;
            // Slot.x and Slot.y locate the 16x16 item, so the frame starts one pixel up and left
            // to hold the item in its interior.
            slotFrame(g, originX + slot.x - 1, originY + slot.y - 1);
        }
    }

    // ==================== TEXT ====================

    /** Key/value line: dim label followed by a colored value. */
    public static void kv(GuiGraphics g, Font font, Component label, String value, int x, int y, int valueColor) {
        String head = label.getString() + ":";
        g.drawString(font, head, x, y, COL_TEXT_DIM, false);
        // The value starts 4 pixels after the rendered width of the label plus colon. Both strings
        // are drawn without shadow.
        g.drawString(font, value, x + font.width(head) + 4, y, valueColor, false);
    }
}
