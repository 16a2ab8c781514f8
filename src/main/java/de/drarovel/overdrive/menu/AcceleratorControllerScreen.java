/*
 * Draws the controller menu as a panel with four vertical gauges (energy, vacuum, iridium input,
 * antimatter output), a progress bar, status and figure lines, a hologram toggle and an editable
 * energy rate. Every figure comes from the synced values in AcceleratorControllerMenu, and the
 * screen affects the machine only by sending packets to the server: one to toggle the hologram and
 * one carrying a new rate. A typed rate is parsed with unit suffixes, clamped to 1..getMaxRate and
 * sent on Set or Enter. While the field is unfocused, renderLabels refills it from the synced rate
 * on each frame, so it follows changes made on the server.
 */
package de.drarovel.overdrive.menu;

import com.mojang.blaze3d.platform.InputConstants;
import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.client.gui.ButtonHelper;
import de.drarovel.overdrive.client.gui.GuiStyle;
import de.drarovel.overdrive.network.AcceleratorEnergyRatePayload;
import de.drarovel.overdrive.network.ToggleHologramPayload;
import de.drarovel.overdrive.util.ODFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class AcceleratorControllerScreen extends AbstractContainerScreen<AcceleratorControllerMenu> {
    private static final int WIDTH = 176;
    private static final int HEIGHT = 146;

    /**
     * Gauge size; fills are scaled to BAR_H - 2 pixels, and the tooltip hover zones reuse these
     * sizes.
     */
    private static final int BAR_W = 16;
    private static final int BAR_H = 54;

    private ButtonHelper hologramButton;
    private EditBox rateField;
    private ButtonHelper rateSet;


    public AcceleratorControllerScreen(AcceleratorControllerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = WIDTH;
        this.imageHeight = HEIGHT;
    }

    @Override
    protected void init() {
        super.init();
        // Widgets are placed in absolute screen coordinates, offset from the centered panel's
        // corner.
        int x = (this.width - WIDTH) / 2;
        int y = (this.height - HEIGHT) / 2;

        // Hologram Button
        hologramButton = new ButtonHelper(x + 150, y + 20, 18, 18,
                Component.literal("H"),
                b -> {
                    // Only the position is sent; the new hologram state then comes back through
                    // the synced flag.
                    PacketDistributor.sendToServer(new ToggleHologramPayload(menu.getBlockEntity().getBlockPos()));
                }, 0xFF00F0FF
        );
        this.addRenderableWidget(hologramButton);

        // ===== Rate EditBox + Set
        this.rateField = new EditBox(this.font, x + 48, y + 114, 66, 14, Component.literal("rate"));
        this.rateField.setMaxLength(16);
        // Prefilled with the synced rate; renderLabels keeps it in step afterwards while the field
        // is unfocused.
        this.rateField.setValue(ODFormat.formatEnergy(menu.getEnergyRateSynced()));
        this.addRenderableWidget(this.rateField);

        this.rateSet = new ButtonHelper(x + 116, y + 114, 44, 14, Component.literal("Set"),
                b -> {
                    submitRate();
                }, 0xFF00F0FF
        );
        this.addRenderableWidget(this.rateSet);
    }
    private void submitRate() {
        // Guards against calls made before init has built the field.
        if (this.rateField == null) return;
        try {
            String input = this.rateField.getValue();
            long val = parseRate(input);
            // Clamping to 1..800,000,000 keeps the int cast below exact; e.g. '2T' parses to
            // 2,000,000,000,000 and is sent as 800,000,000.
            val = Math.max(1L, Math.min(this.menu.getMaxRate(), val));

            PacketDistributor.sendToServer(
                    new AcceleratorEnergyRatePayload(this.menu.getBlockEntity().getBlockPos(), (int) val)
            );
            // The field then shows the clamped value that was sent, not the raw input.
            this.rateField.setValue(ODFormat.formatEnergy(val));
        } catch (Exception ignored) {
            // A parse failure such as an empty field or 'abc' sends nothing and restores the last
            // synced rate.
            this.rateField.setValue(ODFormat.formatEnergy(this.menu.getEnergyRateSynced()));
        }
    }

    /**
     * Accepts a number with spaces, a comma or point as decimal mark, an optional FE unit and one
     * K/M/G/T multiplier, in any case; e.g. ' 2,5 mfe ' becomes '2.5' with multiplier 1,000,000,
     * giving 2,500,000.
     */
    static long parseRate(String raw) {
        String s = raw.trim().toUpperCase(Locale.ROOT).replace(" ", "");
        // FE is removed before the multiplier check, so '3KFE' still finds the K.
        if (s.endsWith("FE")) s = s.substring(0, s.length() - 2); // optional
        long mult = 1;
        if (s.endsWith("K"))      { mult = 1_000L;              s = s.substring(0, s.length() - 1); }
        else if (s.endsWith("M")) { mult = 1_000_000L;          s = s.substring(0, s.length() - 1); }
        else if (s.endsWith("G")) { mult = 1_000_000_000L;      s = s.substring(0, s.length() - 1); }
        else if (s.endsWith("T")) { mult = 1_000_000_000_000L;  s = s.substring(0, s.length() - 1); }
        // Double.parseDouble throws on an empty or non-numeric rest, which submitRate catches.
        double v = Double.parseDouble(s.replace(",", "."));
        // NaN, infinity, zero and negatives are rejected; the final cast truncates fractions, so
        // '0.5' returns 0, which submitRate raises to 1.
        if (!Double.isFinite(v) || v <= 0) throw new IllegalArgumentException("rate");
        return (long) (v * (double) mult);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // ENTER/NUMPAD_ENTER im Feld => Set
        if (rateField != null && rateField.isFocused()) {
            // Enter submits the same way as the Set button, but only while the field has focus.
            if (keyCode == InputConstants.KEY_RETURN || keyCode == InputConstants.KEY_NUMPADENTER) {
                submitRate();
                return true; // Enter blockieren
            }
            // Inventar-Taste (normalerweise 'E') im Feld nicht schließen
            if (this.minecraft.options.keyInventory.matches(keyCode, scanCode)) {
                return true; // nichts tun -> Screen bleibt offen
            }
        }
        // alle anderen Tasten normal behandeln
        return super.keyPressed(keyCode, scanCode, modifiers);
    }


    @Override
    protected void renderBg(GuiGraphics g, float pt, int mouseX, int mouseY) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        GuiStyle.panel(g, x, y, WIDTH, HEIGHT);

        // Energy
        int energyH = menu.getEnergyScaled(BAR_H - 2);
        // The fill fraction is whole pixels over BAR_H - 2, so the gauge moves in one-pixel steps.
        GuiStyle.metricGauge(g, this.font, x + 8, y + 16, BAR_W, BAR_H,
                energyH / (float) (BAR_H - 2), 0xFFEF4444, null);

        // Vacuum
        int vacuumH = menu.getVacuumScaled(BAR_H - 2);
        GuiStyle.metricGauge(g, this.font, x + 28, y + 16, BAR_W, BAR_H,
                vacuumH / (float) (BAR_H - 2), 0xFF00F0FF, null);

        // Input (Iridium)
        FluidStack inFs = getIridiumStack();
        GuiStyle.fluidGauge(g, this.font, inFs, menu.getIridiumInputCap(), x + 48, y + 16, BAR_W, BAR_H, null);

        // Output (Antimatter als Fluid)
        Antimatter t = menu.getOutputAntimatterType();
        int outAmt = menu.getOutputAmountSynced();
        int outCap = menu.getFluidCapacitySynced();
        // Amount and capacity come from slots 14 and 15; the type is null when no known antimatter
        // is stored.
        GuiStyle.antimatterGauge(g, this.font, t, outAmt, outCap, x + 68, y + 16, BAR_W, BAR_H, null);

        // Fortschritt/Ladezeit
        double ratio = Math.max(Math.min(menu.getProgressTicks(), 200), menu.getChargeScaled()) / 200.0;
        // Shows whichever is further along, progress ticks capped at 200 or the 0–200 charge; e.g.
        // progress 50 and charge 120 gives 0.6.
        GuiStyle.hBar(g, x + 90, y + 34, 56, 10, ratio, 0xFF00F0FF);
    }

    private FluidStack getIridiumStack() {
        Fluid f = menu.getIridiumFluid();
        int amt = menu.getIridiumInputSynced();
        // The input gauge and its tooltip both use this, so a null, empty or zero-amount fluid
        // draws and names as empty in both.
        if (f == null || f == Fluids.EMPTY || amt <= 0) return FluidStack.EMPTY;
        return new FluidStack(f, amt);
    }


    /**
     * Converts at 20 ticks per second and drops the smallest unit once a larger one appears; e.g.
     * 75,000 ticks is 3,750 s, shown as '1 h 2 min'.
     */
    private static String fmtTime(long ticks) {
        long totalSeconds = ticks / 20L;
        long h = totalSeconds / 3600L;
        long m = (totalSeconds % 3600L) / 60L;
        long s = totalSeconds % 60L;
        if (h > 0) return h + " h " + m + " min";
        if (m > 0) return m + " min " + s + " s";
        return s + " s";
    }


    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // Label positions are relative to the panel's top-left corner, unlike the absolute
        // coordinates used in init and renderBg.
        g.drawString(this.font, this.title, 8, 6, 0xFFD1D5DB, false);

        // A valid structure shows running in green or idle in yellow; an invalid one replaces both
        // with a red message.
        if (menu.isValidStructure()) {
            g.drawString(this.font, Component.translatable(menu.isActive()
                            ? "container.overdrive.accelerator_controller.running"
                            : "container.overdrive.accelerator_controller.idle"),
                    90, 50, menu.isActive() ? 0xFF22C55E : 0xFFEAB308, false);
        } else {
            g.drawString(this.font, Component.translatable("container.overdrive.accelerator_controller.invalid_structure"),
                    90, 50, 0xFFEF4444, false);
        }

        GuiStyle.kv(g, this.font, Component.translatable("container.overdrive.accelerator_controller.energy"),
                ODFormat.formatEnergyPair(menu.getEnergyLong(), menu.getMaxEnergyLong()),
                8, 74, 0xFF22C55E);

        // Thousandths print as a percent with one decimal: 500 shows '50.0 %', 1000 shows '100.0
        // %'.
        GuiStyle.kv(g, this.font, Component.translatable("container.overdrive.accelerator_controller.vacuum"),
                (menu.getVacuumLevel() / 10) + "." + (menu.getVacuumLevel() % 10) + " %",
                8, 84, 0xFF00F0FF);

        g.drawString(this.font, Component.translatable("container.overdrive.accelerator_controller.usage",
                        ODFormat.formatEnergyPerTick(menu.getEnergyRateSynced())),
                8, 94, 0xFFD1D5DB, false);

        // Production reads as zero while inactive, whatever the last synced value, and is then
        // drawn grey.
        double prod = menu.isActive() ? menu.getProductionPerTickSynced() : 0.0;


        g.drawString(
                this.font,
                Component.translatable("container.overdrive.production", ODFormat.formatFluidPerTick(prod)),
                8, 104,
                prod > 0 ? 0xFF22C55E : 0xFF9CA3AF,
                false
        );
        g.drawString(this.font, Component.literal("Rate:"), 8, 118, 0xFF9CA3AF, false);

        // Rate-Text
        if (rateField != null && !rateField.isFocused()) {
            String cur = ODFormat.formatEnergy(menu.getEnergyRateSynced());
            // Refreshed only while unfocused so typing is not overwritten, and only on change so
            // the field is not reset each frame.
            if (!cur.equals(rateField.getValue())) rateField.setValue(cur);
        }
    }
    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        // Tooltips are drawn after the widgets so they lie on top.
        this.renderTooltip(g, mouseX, mouseY);
    }

    @Override
    protected void renderTooltip(GuiGraphics g, int mouseX, int mouseY) {
        int x = (this.width - WIDTH) / 2;
        int y = (this.height - HEIGHT) / 2;

        // The hover zones follow the gauge columns at x + 8, 28, 48 and 68, each spanning one
        // gauge's width and BAR_H height.
        if (mouseX >= x + 8 && mouseX <= x + 24 && mouseY >= y + 16 && mouseY <= y + 16 + BAR_H) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.literal(
                    ODFormat.formatEnergyPair(menu.getEnergyLong(), menu.getMaxEnergyLong())));
            g.renderTooltip(this.font, lines, Optional.empty(), mouseX, mouseY);

        } else if (mouseX >= x + 28 && mouseX <= x + 44 && mouseY >= y + 16 && mouseY <= y + 16 + BAR_H) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.literal((menu.getVacuumLevel() / 10) + "."
                    + (menu.getVacuumLevel() % 10) + " %"));
            g.renderTooltip(this.font, lines, Optional.empty(), mouseX, mouseY);

        } else if (mouseX >= x + 48 && mouseX <= x + 64 && mouseY >= y + 16 && mouseY <= y + 16 + BAR_H) {
            List<Component> lines = new ArrayList<>();
            FluidStack fs = getIridiumStack();
            // An empty stack is named 'Empty' instead of a fluid.
            lines.add(fs.isEmpty() ? Component.literal("Empty") : fs.getHoverName());
            lines.add(Component.literal(ODFormat.formatFluidPair(menu.getIridiumInputSynced(), menu.getIridiumInputCap())));
            g.renderTooltip(this.font, lines, Optional.empty(), mouseX, mouseY);

            // Output tooltip (Antimatter Fluid-Bar)
        } else if (mouseX >= x + 68 && mouseX <= x + 84 && mouseY >= y + 16 && mouseY <= y + 16 + BAR_H) {
            List<Component> lines = new ArrayList<>();
            Antimatter t = menu.getOutputAntimatterType();
            lines.add(t == null ? Component.literal("Empty") : t.displayName());
            lines.add(Component.literal(
                    ODFormat.formatFluidPair(menu.getFluidAmountSynced(), menu.getFluidCapacitySynced())));
            g.renderTooltip(this.font, lines, Optional.empty(), mouseX, mouseY);

        } else if (mouseX >= x + 90 && mouseX < x + 146 && mouseY >= y + 34 && mouseY < y + 44) {
            // Time tooltip
            if (menu.getChargeTicksTotal() <= 1) {
                // A total of 1 is the menu's floor for no charge timer, so the inherited tooltip
                // is used instead.
                super.renderTooltip(g, mouseX, mouseY);
                return;
            }
            List<Component> lines = new ArrayList<>();
            // Charge on its 0–200 scale is halved to a percent: 150 shows 'Charge: 75.0 %'.
            lines.add(Component.literal(String.format(Locale.ROOT, "Charge: %.1f %%", menu.getChargeScaled() / 2.0)));
            // Elapsed is capped at the total so the time line never shows more than the total.
            long elapsed = Math.min(menu.getChargeTicksElapsed(), menu.getChargeTicksTotal());
            lines.add(Component.literal("Time: " + fmtTime(elapsed) + " / " + fmtTime(menu.getChargeTicksTotal())));
            g.renderTooltip(this.font, lines, Optional.empty(), mouseX, mouseY);

        } else {
            // Outside every zone the inherited tooltip handling runs.
            super.renderTooltip(g, mouseX, mouseY);
        }
    }
}
