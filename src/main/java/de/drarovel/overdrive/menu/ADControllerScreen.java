/*
 * Draws the accelerator controller panel and sends the player's settings back to the server.
 * Gauges, status text and the progress bar read the menu's synced data, while the two antimatter
 * tank gauges read the client-side block entity directly. The hologram button and the rate field
 * send payloads carrying the controller's position; a typed rate goes through parseRate and is
 * clamped to the menu's limit before sending. renderLabels refreshes the field from the synced
 * rate while it is unfocused, and renderTooltip hit-tests the same rectangles that renderBg draws.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.block.ad.ADControllerEntity;
import de.drarovel.overdrive.client.gui.ButtonHelper;
import de.drarovel.overdrive.client.gui.GuiStyle;
import de.drarovel.overdrive.network.ADEnergyRatePayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

public class ADControllerScreen extends AbstractContainerScreen<ADControllerMenu> {

    private static final int WIDTH = 200;
    private static final int HEIGHT = 146;

    // Metric gauges
    private static final int BAR_W = 14, BAR_H = 44, BAR_Y = 16;
    /**
     * Offsets from the panel's left edge, 18 pixels apart, so each 14-pixel gauge leaves a 4-pixel
     * gap.
     */
    private static final int BAR_ENERGY_X = 8;
    private static final int BAR_VACUUM_X = 26;
    private static final int BAR_INPUT_X = 44;
    private static final int BAR_OUTPUT_X = 62;

    // Progress (horizontal)
    private static final int HBAR_X = 84, HBAR_Y = 34, HBAR_W = 104, HBAR_H = 10;

    private ButtonHelper hologramButton;
    private EditBox rateField;
    private ButtonHelper rateSet;

    public ADControllerScreen(ADControllerMenu menu, Inventory playerInv, Component title) {
        super(menu, playerInv, title);
        // The base screen centres the panel with these, while init and renderTooltip recompute the
        // origin from WIDTH and HEIGHT, so both pairs must stay equal.
        this.imageWidth = WIDTH; this.imageHeight = HEIGHT;
    }

    @Override
    protected void init() {
        super.init();
        int startX = (width - WIDTH) / 2;
        int startY = (height - HEIGHT) / 2;

        // Hologram toggle
        hologramButton = new ButtonHelper(startX + WIDTH - 22, startY + 6, 16, 16, Component.literal("H"), b ->
                net.neoforged.neoforge.network.PacketDistributor.sendToServer(
                        new de.drarovel.overdrive.network.ToggleHologramPayload(menu.getBlockEntity().getBlockPos()))
                , 0xFF00F0FF);
        addRenderableWidget(hologramButton);

        // Energy rate: label + editbox + set button
        rateField = new EditBox(this.font, startX + 48, startY + 114, 80, 14, Component.literal("rate"));
        rateField.setMaxLength(16);
        // Filled from the synced rate when the widgets are built; renderLabels keeps it current
        // afterwards.
        rateField.setValue(de.drarovel.overdrive.util.ODFormat.formatEnergy(menu.getEnergyRateSynced()));
        addRenderableWidget(rateField);

        rateSet = new ButtonHelper(startX + 130, startY + 114, 44, 14, Component.literal("Set"), b -> submitRate(), 0xFF00F0FF);
        addRenderableWidget(rateSet);
    }

    /**
     * Any parse failure, including empty text, junk, zero or negative numbers, is caught and the
     * field reverts to the synced rate, so nothing is sent on bad input.
     */
    private void submitRate() {
        if (rateField == null) return;
        try {
            long parsed = parseRate(rateField.getValue());
            // Clamps to 1 through 200,000,000 before the int cast, so "1T" (10^12) is sent as
            // 200,000,000, and the field then shows the clamped value rather than what was typed.
            parsed = Math.max(1L, Math.min(menu.getMaxRate(), parsed));
            PacketDistributor.sendToServer(new ADEnergyRatePayload(menu.getBlockEntity().getBlockPos(), (int) parsed));
            rateField.setValue(de.drarovel.overdrive.util.ODFormat.formatEnergy(parsed));
        } catch (Exception ignored) {
            rateField.setValue(de.drarovel.overdrive.util.ODFormat.formatEnergy(menu.getEnergyRateSynced()));
        }
    }

    /**
     * Accepts an optional FE suffix and one unit suffix, ignoring case and spaces, with a comma
     * allowed as the decimal separator: "2,5 kFE" becomes "2,5K", multiplier 1,000, value 2.5,
     * result 2,500. Throws NumberFormatException for text Double cannot parse and
     * IllegalArgumentException for NaN, infinity or values not above zero.
     */
    static long parseRate(String raw) {
        String s = raw.trim().toUpperCase(java.util.Locale.ROOT).replace(" ", "");
        if (s.endsWith("FE")) s = s.substring(0, s.length() - 2);
        long mult = 1;
        // FE is stripped first so that a unit before it, as in "5MFE", is still found.
        if (s.endsWith("T")) { mult = 1_000_000_000_000L; s = s.substring(0, s.length() - 1); }
        else if (s.endsWith("G")) { mult = 1_000_000_000L; s = s.substring(0, s.length() - 1); }
        else if (s.endsWith("M")) { mult = 1_000_000L; s = s.substring(0, s.length() - 1); }
        else if (s.endsWith("K")) { mult = 1_000L; s = s.substring(0, s.length() - 1); }
        double v = Double.parseDouble(s.replace(",", "."));
        if (!Double.isFinite(v) || v <= 0) throw new IllegalArgumentException("rate");
        // Fractions of one FE are truncated, so "1.5" gives 1.
        return (long) (v * mult);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Only while the rate field has focus: Enter submits, and the inventory key is swallowed
        // so typing its letter does not close the screen.
        if (rateField != null && rateField.isFocused()) {
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                submitRate();
                return true;
            }
            if (this.minecraft.options.keyInventory.matches(keyCode, scanCode)) {
                return true;
            }
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int startX = (width - imageWidth) / 2;
        int startY = (height - imageHeight) / 2;

        GuiStyle.panel(g, startX, startY, WIDTH, HEIGHT);

        float energy = menu.getMaxEnergyLong() > 0 ? (float) ((double) menu.getEnergyLong() / (double) menu.getMaxEnergyLong()) : 0f;
        GuiStyle.metricGauge(g, font, startX + BAR_ENERGY_X, startY + BAR_Y, BAR_W, BAR_H, energy, 0xFF22C55E, "E");
        // Vacuum is scaled to the gauge's 42 inner pixels and back to a fraction, so the fill
        // moves in 42 steps; 500 gives 21/42 = 0.5.
        GuiStyle.metricGauge(g, font, startX + BAR_VACUUM_X, startY + BAR_Y, BAR_W, BAR_H, (float) menu.getVacuumScaled(BAR_H - 2) / (float)(BAR_H - 2), 0xFF00F0FF, "V");

        // Input/output gauges
        ADControllerEntity be = menu.getBlockEntity();
        // The tank gauges need the block entity itself, so they are skipped when the client lookup
        // found none.
        if (be != null) {
            var in = be.getInputTank();
            GuiStyle.antimatterGauge(g, font, in.getAntimatterInTank(0), in.getAmount(0), in.getCapacity(0), startX + BAR_INPUT_X, startY + BAR_Y, BAR_W, BAR_H, "I");

            var out = be.getFluidTank();
            GuiStyle.antimatterGauge(g, font, out.getAntimatterInTank(0), out.getAmount(0), out.getCapacity(0), startX + BAR_OUTPUT_X, startY + BAR_Y, BAR_W, BAR_H, "O");
        }

        // Progress bar
        // Shows the larger of job progress and charge progress
        int maxTicks = menu.getMaxProgressTicks();
        double prog = maxTicks > 0 ? (menu.getProgressTicks() / (double) maxTicks) : 0d;
        // Example: progress 30 of 120 ticks is 0.25 and charge 100 of 200 is 0.5, so the bar shows
        // half. With no job, maxTicks 0 keeps the job part at 0 instead of dividing by zero.
        prog = Math.max(prog, menu.getChargeScaled() / 200.0);
        GuiStyle.hBar(g, startX + HBAR_X, startY + HBAR_Y, HBAR_W, HBAR_H, prog, 0xFF00F0FF);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Coordinates here are relative to the panel's top-left corner, unlike renderBg, which
        // adds startX and startY.
        g.drawString(this.font, this.title, 8, 6, 0xFFD1D5DB, false);

        // Status summary
        if (menu.isValidStructure()) {
            g.drawString(this.font, Component.translatable(menu.isActive() ? "container.overdrive.accelerator_controller.running" : "container.overdrive.accelerator_controller.idle"), 84, 50, menu.isActive() ? 0xFF22C55E : 0xFFEAB308, false);
        } else {
            g.drawString(this.font, Component.translatable("container.overdrive.accelerator_controller.invalid_structure"), 84, 50, 0xFFEF4444, false);
        }

        // Energy info
        GuiStyle.kv(g, this.font, Component.translatable("container.overdrive.accelerator_controller.energy"), de.drarovel.overdrive.util.ODFormat.formatEnergyPair(menu.getEnergyLong(), menu.getMaxEnergyLong()), 8, 74, 0xFF22C55E);
        // Vacuum arrives in tenths of a percent, so 537 is printed as "53.7 %".
        GuiStyle.kv(g, this.font, Component.translatable("container.overdrive.accelerator_controller.vacuum"), menu.getVacuumLevel()/10 + "." + (menu.getVacuumLevel()%10) + " %", 8, 84, 0xFF00F0FF);
        g.drawString(this.font, Component.translatable("container.overdrive.accelerator_controller.usage", de.drarovel.overdrive.util.ODFormat.formatEnergyPerTick(menu.getEnergyRateSynced())), 8, 94, 0xFFD1D5DB, false);

        // Production rate (zero while inactive)
        double prodPerTick = menu.isActive() ? menu.getProductionPerTickSynced() : 0d;
        g.drawString(this.font, Component.translatable("container.overdrive.production", de.drarovel.overdrive.util.ODFormat.formatFluidPerTick(prodPerTick)), 8, 104, prodPerTick > 0 ? 0xFF22C55E : 0xFF9CA3AF, false);

        // Rate label
        g.drawString(this.font, Component.literal("Rate:"), 8, 118, 0xFF9CA3AF, false);

        // Keep field synced unless focused by user
        if (rateField != null && !rateField.isFocused()) {
            String txt = de.drarovel.overdrive.util.ODFormat.formatEnergy(menu.getEnergyRateSynced());
            if (!txt.equals(rateField.getValue())) rateField.setValue(txt);
        }
    }

    /**
     * Converts ticks at 20 per second and keeps only the two largest units: 75,000 ticks is 3,750
     * s, shown as "1 h 2 min", and 1,500 ticks shows "1 min 15 s".
     */
    private static String fmtTime(long ticks) {
        long sec = ticks / 20;
        long h = sec / 3600; long m = (sec % 3600) / 60; long s = sec % 60;
        if (h > 0) return h + " h " + m + " min";
        if (m > 0) return m + " min " + s + " s";
        return s + " s";
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Drawn after super.render so tooltips appear over the widgets and gauges.
        this.renderTooltip(g, mouseX, mouseY);
    }

    @Override
    protected void renderTooltip(GuiGraphics g, int mouseX, int mouseY) {
        // Checks the hover regions in order and falls back to the base screen's tooltip when none
        // matches or its data is unavailable.
        int startX = (width - WIDTH) / 2;
        int startY = (height - HEIGHT) / 2;

        if (in(mouseX, mouseY, startX + BAR_ENERGY_X, startY + BAR_Y, BAR_W, BAR_H)) {
            java.util.List<net.minecraft.network.chat.Component> comps = new java.util.ArrayList<>();
            comps.add(net.minecraft.network.chat.Component.literal(de.drarovel.overdrive.util.ODFormat.formatEnergyPair(menu.getEnergyLong(), menu.getMaxEnergyLong())));
            g.renderTooltip(this.font, comps, java.util.Optional.empty(), mouseX, mouseY);
        } else if (in(mouseX, mouseY, startX + BAR_VACUUM_X, startY + BAR_Y, BAR_W, BAR_H)) {
            java.util.List<net.minecraft.network.chat.Component> comps = new java.util.ArrayList<>();
            comps.add(net.minecraft.network.chat.Component.literal(menu.getVacuumLevel()/10 + "." + (menu.getVacuumLevel()%10) + " %"));
            g.renderTooltip(this.font, comps, java.util.Optional.empty(), mouseX, mouseY);
        } else if (in(mouseX, mouseY, startX + BAR_INPUT_X, startY + BAR_Y, BAR_W, BAR_H)) {
            de.drarovel.overdrive.block.ad.ADControllerEntity be = menu.getBlockEntity();
            if (be != null) {
                var tank = be.getInputTank();
                renderAntimatterTooltip(g, tank.getAntimatterInTank(0), tank.getAmount(0), tank.getCapacity(0), mouseX, mouseY);
            } else super.renderTooltip(g, mouseX, mouseY);
        } else if (in(mouseX, mouseY, startX + BAR_OUTPUT_X, startY + BAR_Y, BAR_W, BAR_H)) {
            de.drarovel.overdrive.block.ad.ADControllerEntity be = menu.getBlockEntity();
            if (be != null) {
                var tank = be.getFluidTank();
                renderAntimatterTooltip(g, tank.getAntimatterInTank(0), tank.getAmount(0), tank.getCapacity(0), mouseX, mouseY);
            } else super.renderTooltip(g, mouseX, mouseY);
        } else if (in(mouseX, mouseY, startX + HBAR_X, startY + HBAR_Y, HBAR_W, HBAR_H)) {
            // The menu clamps the total to at least 1, so a total of 1 is treated as nothing to
            // show.
            if (menu.getChargeTicksTotal() > 1) {
                java.util.List<net.minecraft.network.chat.Component> comps = new java.util.ArrayList<>();
                // Charge is on a 0 to 200 scale, so halving gives a percentage: 137 shows "Charge:
                // 68.5 %".
                comps.add(net.minecraft.network.chat.Component.literal(String.format(java.util.Locale.ROOT, "Charge: %.1f %%", menu.getChargeScaled()/2.0)));
                // Elapsed is capped at the total so the time line never reads past its end.
                long e = Math.min(menu.getChargeTicksElapsed(), menu.getChargeTicksTotal());
                String txt = "Time: " + fmtTime(e) + " / " + fmtTime(menu.getChargeTicksTotal());
                comps.add(net.minecraft.network.chat.Component.literal(txt));
                g.renderTooltip(this.font, comps, java.util.Optional.empty(), mouseX, mouseY);
            } else super.renderTooltip(g, mouseX, mouseY);
        } else super.renderTooltip(g, mouseX, mouseY);
    }

    private void renderAntimatterTooltip(GuiGraphics g, de.drarovel.overdrive.antimatter.Antimatter type, int amount, int capacity, int mouseX, int mouseY) {
        java.util.ArrayList<net.minecraft.network.chat.Component> comps = new java.util.ArrayList<>();
        // A null type is shown as an empty tank.
        comps.add(net.minecraft.network.chat.Component.literal(type == null ? "Empty" : type.displayName().getString()));
        comps.add(net.minecraft.network.chat.Component.literal(amount + " / " + capacity + " mB"));
        g.renderTooltip(this.font, comps, java.util.Optional.empty(), mouseX, mouseY);
    }

    private void renderFluidTooltip(GuiGraphics g, net.neoforged.neoforge.fluids.FluidStack stack, int amount, int capacity, String name, int mouseX, int mouseY) {
        // When the stack is empty, the supplied name is shown instead of the stack's hover name.
        Component display = stack.isEmpty() ? Component.literal(name) : stack.getHoverName();
        g.renderTooltip(this.font, java.util.List.of(display, Component.literal(de.drarovel.overdrive.util.ODFormat.formatFluidPair(amount, capacity))), java.util.Optional.empty(), mouseX, mouseY);
    }

    private static boolean in(int mx, int my, int x, int y, int w, int h) {
        // Half-open bounds: the pixel at x + w or y + h lies outside, which matches the widths
        // used for drawing.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }
}
