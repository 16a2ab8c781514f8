/*
 * Draws the ELENA controller's menu screen, with vertical gauges for energy, vacuum and the input
 * and output antimatter tanks, a horizontal progress bar, status and value labels, and an editable
 * energy rate. Nearly all values come from the synced menu; the tank gauges and tooltips read the
 * block entity directly and are skipped when it is null. Rate edits pass through parseRate and a
 * clamp in submitRate and are sent to the server as a packet, and while the field is unfocused
 * renderLabels overwrites it with the synced rate each frame. The hologram button only sends a
 * toggle packet carrying the block position.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.antimatter.AntimatterTank;
import de.drarovel.overdrive.block.elena.ELENAControllerEntity;
import de.drarovel.overdrive.client.gui.ButtonHelper;
import de.drarovel.overdrive.client.gui.GuiStyle;
import de.drarovel.overdrive.network.ELENAEnergyRatePayload;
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
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

public class ELENAControllerScreen extends AbstractContainerScreen<ELENAControllerMenu> {
    private static final int WIDTH = 200;
    private static final int HEIGHT = 146;

    private static final int BAR_W = 14;
    private static final int BAR_H = 44;
    private static final int BAR_Y = 16;
    private static final int BAR_ENERGY_X = 8;
    private static final int BAR_VACUUM_X = 26;
    private static final int BAR_INPUT_X = 44;
    private static final int BAR_OUTPUT_X = 62;
    private static final int HBAR_X = 84;
    private static final int HBAR_Y = 34;
    private static final int HBAR_W = 104;
    private static final int HBAR_H = 10;

    private ButtonHelper hologramButton;
    private EditBox rateField;
    private ButtonHelper rateSet;

    public ELENAControllerScreen(ELENAControllerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = WIDTH;
        this.imageHeight = HEIGHT;
    }

    @Override
    protected void init() {
        super.init();
        // Same centring as renderBg, so widgets get absolute screen coordinates that line up with
        // the panel drawn there.
        int x = (this.width - WIDTH) / 2;
        int y = (this.height - HEIGHT) / 2;
        this.hologramButton = new ButtonHelper(x + WIDTH - 22, y + 6, 16, 16, Component.literal("H"), button -> PacketDistributor.sendToServer(new ToggleHologramPayload(this.menu.getBlockEntity().getBlockPos())), 0xFF00F0FF);
        addRenderableWidget(this.hologramButton);
        rateField = new EditBox(font, x + 48, y + 114, 80, 14, Component.literal("rate"));
        rateField.setMaxLength(16);
        // Seeded once from the synced rate; renderLabels keeps it in step afterwards while the
        // field is unfocused.
        rateField.setValue(ODFormat.formatEnergy(menu.getEnergyRateSynced()));
        addRenderableWidget(rateField);
        rateSet = new ButtonHelper(x + 130, y + 114, 44, 14, Component.literal("Set"), b -> submitRate(), 0xFF00F0FF);
        addRenderableWidget(rateSet);
    }

    /**
     * Any parse failure, including an empty field (Double.parseDouble throws), falls into the
     * catch and restores the synced rate, so bad text never reaches the server.
     */
    private void submitRate() {
        if (rateField == null)
            return;
        try {
            long rate = parseRate(rateField.getValue());
            // Clamps into [1, maxRate]; "0.5" parses to 0.5, truncates to 0 in parseRate and is
            // raised to 1 here.
            rate = Math.max(1, Math.min(menu.getMaxRate(), rate));
            PacketDistributor.sendToServer(new ELENAEnergyRatePayload(menu.getBlockEntity().getBlockPos(), (int)rate));
            // Rewrites the field with the clamped value so it shows what was actually sent rather
            // than the raw input.
            rateField.setValue(ODFormat.formatEnergy(rate));
        } catch (Exception ex) {
            rateField.setValue(ODFormat.formatEnergy(menu.getEnergyRateSynced()));
        }
    }

    // Accepts values like "2.5k", "10 MFE" or "1,5G"; throws on non-positive or unparsable input.
    static long parseRate(String raw) {
        // Uppercasing and dropping spaces lets "10 mfe" and "10MFE" parse the same way.
        String s = raw.trim().toUpperCase(java.util.Locale.ROOT).replace(" ", "");
        // The unit is stripped before the magnitude suffix; otherwise the trailing E would block
        // the K/M/G/T checks, e.g. "10MFE" becomes "10M" and then 10 × 1,000,000.
        if (s.endsWith("FE"))
            s = s.substring(0, s.length() - 2);
        long mult = 1;
        if (s.endsWith("K")) {
            mult = 1_000L;
            s = s.substring(0, s.length() - 1);
        } else if (s.endsWith("M")) {
            mult = 1_000_000L;
            s = s.substring(0, s.length() - 1);
        } else if (s.endsWith("G")) {
            mult = 1_000_000_000L;
            s = s.substring(0, s.length() - 1);
        } else if (s.endsWith("T")) {
            mult = 1_000_000_000_000L;
            s = s.substring(0, s.length() - 1);
        }
        // Commas are read as decimal points, so "1,5G" becomes 1.5 × 1,000,000,000 =
        // 1,500,000,000; digit-grouping commas such as "1,000" give a comma-decimal result (1.0),
        // not a thousand.
        double v = Double.parseDouble(s.replace(",", "."));
        if (!Double.isFinite(v) || v <= 0)
            throw new IllegalArgumentException("rate");
        return (long)(v * mult);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The keys below are intercepted only while the rate field has focus; otherwise the screen
        // handles keys normally.
        if (rateField != null && rateField.isFocused()) {
            if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
                // Enter and keypad Enter both submit; returning true stops super from also
                // reacting to the key.
                submitRate();
                return true;
            }
            // Swallows the inventory key so typing its letter into the field does not close the
            // screen.
            if (minecraft.options.keyInventory.matches(keyCode, scanCode))
                return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        GuiStyle.panel(guiGraphics, x, y, WIDTH, HEIGHT);
        // Divides as doubles to get a 0..1 fraction of the long energy values, and uses 0 when the
        // maximum is 0 so nothing is divided by zero.
        float energy = this.menu.getMaxEnergyLong() > 0 ? (float)((double)this.menu.getEnergyLong() / (double)this.menu.getMaxEnergyLong()) : 0.0F;
        GuiStyle.metricGauge(guiGraphics, font, x + BAR_ENERGY_X, y + BAR_Y, BAR_W, BAR_H, energy,
            0xFF22C55E, "E");
        GuiStyle.metricGauge(guiGraphics, font, x + BAR_VACUUM_X, y + BAR_Y, BAR_W, BAR_H,
            this.menu.getVacuumScaled(BAR_H - 2) / (float)(BAR_H - 2), 0xFF00F0FF, "V");
        ELENAControllerEntity be = this.menu.getBlockEntity();
        if (be != null) {
            AntimatterTank inTank = be.getInputTank();
            GuiStyle.antimatterGauge(guiGraphics, font, inTank.getAntimatterInTank(0),
                inTank.getAmount(0), inTank.getCapacity(0), x + BAR_INPUT_X, y + BAR_Y, BAR_W, BAR_H, "I");
            AntimatterTank outTank = be.getFluidTank();
            GuiStyle.antimatterGauge(guiGraphics, font, outTank.getAntimatterInTank(0),
                outTank.getAmount(0), outTank.getCapacity(0), x + BAR_OUTPUT_X, y + BAR_Y, BAR_W, BAR_H, "O");
        }
        int maxTicks = this.menu.getMaxProgressTicks();
        double progress = maxTicks > 0 ? this.menu.getProgressTicks() / (double)maxTicks : 0.0;
        // The bar shows whichever is further along, recipe progress or charge; charge is scaled to
        // 200, so 150 fills 0.75 of the bar.
        progress = Math.max(progress, this.menu.getChargeScaled() / 200.0);
        GuiStyle.hBar(guiGraphics, x + HBAR_X, y + HBAR_Y, HBAR_W, HBAR_H, progress, 0xFF00F0FF);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Coordinates here are relative to the panel's top-left corner, unlike renderBg, which
        // adds x and y itself.
        guiGraphics.drawString(this.font, this.title, 8, 6, 0xFFD1D5DB, false);
        // An invalid structure takes priority over the running or idle state, which is only shown
        // for a valid structure.
        if (this.menu.isValidStructure()) {
            guiGraphics.drawString(this.font, Component.translatable(this.menu.isActive()
                ? "container.overdrive.accelerator_controller.running"
                : "container.overdrive.accelerator_controller.idle"),
                84, 50, this.menu.isActive() ? 0xFF22C55E : 0xFFEAB308, false);
        } else {
            guiGraphics.drawString(this.font, Component.translatable("container.overdrive.accelerator_controller.invalid_structure"),
                84, 50, 0xFFEF4444, false);
        }

        GuiStyle.kv(guiGraphics, font, Component.translatable("container.overdrive.accelerator_controller.energy"),
                ODFormat.formatEnergyPair(menu.getEnergyLong(), menu.getMaxEnergyLong()), 8, 74, 0xFF22C55E);
        GuiStyle.kv(guiGraphics, font, Component.translatable("container.overdrive.accelerator_controller.vacuum"),
                (menu.getVacuumLevel() / 10) + "." + (menu.getVacuumLevel() % 10) + " %", 8, 84, 0xFF00F0FF);
        guiGraphics.drawString(font, Component.translatable("container.overdrive.accelerator_controller.usage",
                ODFormat.formatEnergyPerTick(menu.getEnergyRateSynced())), 8, 94, 0xFFD1D5DB, false);
        // Production is shown as 0 while inactive, whatever the synced value is, and the colour
        // turns grey in that case.
        double production = menu.isActive() ? menu.getProductionPerTickSynced() : 0.0;
        guiGraphics.drawString(font, Component.translatable("container.overdrive.production",
                ODFormat.formatFluidPerTick(production)), 8, 104, production > 0.0 ? 0xFF22C55E : 0xFF9CA3AF, false);
        guiGraphics.drawString(font, Component.literal("Rate:"), 8, 118, 0xFF9CA3AF, false);
        // Resyncs the field only while it is unfocused, so text being typed is not overwritten
        // each frame.
        if (rateField != null && !rateField.isFocused()) {
            String current = ODFormat.formatEnergy(menu.getEnergyRateSynced());
            if (!current.equals(rateField.getValue()))
                rateField.setValue(current);
        }
    }

    /**
     * Converts game ticks at 20 per second and drops the smallest unit once hours appear: 75,000
     * ticks is 3,750 s, "1 h 2 min"; 1,300 ticks is "1 min 5 s".
     */
    private static String fmtTime(long ticks) {
        long totalSeconds = ticks / 20;
        long h = totalSeconds / 3600;
        long m = (totalSeconds % 3600) / 60;
        long s = totalSeconds % 60;
        if (h > 0)
            return h + " h " + m + " min";
        else if (m > 0)
            return m + " min " + s + " s";
        else
            return s + " s";
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The tooltip is drawn after super.render so it appears on top of the widgets and panel.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = (this.width - WIDTH) / 2;
        int y = (this.height - HEIGHT) / 2;
        // Hit-tests the regions in order and the first match wins; positions outside every region
        // fall back to the default slot tooltip.
        if (in(mouseX, mouseY, x + BAR_ENERGY_X, y + BAR_Y, BAR_W, BAR_H)) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.literal(ODFormat.formatEnergyPair(this.menu.getEnergyLong(), this.menu.getMaxEnergyLong())));
            guiGraphics.renderTooltip(this.font, lines, Optional.empty(), mouseX, mouseY);
        } else if (in(mouseX, mouseY, x + BAR_VACUUM_X, y + BAR_Y, BAR_W, BAR_H)) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.literal((this.menu.getVacuumLevel() / 10) + "." + (this.menu.getVacuumLevel() % 10) + " %"));
            guiGraphics.renderTooltip(this.font, lines, Optional.empty(), mouseX, mouseY);
        } else if (in(mouseX, mouseY, x + BAR_INPUT_X, y + BAR_Y, BAR_W, BAR_H)) {
            ELENAControllerEntity be = this.menu.getBlockEntity();
            if (be != null) {
                AntimatterTank tank = be.getInputTank();
                renderAntimatterTooltip(guiGraphics, tank.getAntimatterInTank(0), tank.getAmount(0), tank.getCapacity(0), mouseX, mouseY);
            } else {
                super.renderTooltip(guiGraphics, mouseX, mouseY);
            }
        } else if (in(mouseX, mouseY, x + BAR_OUTPUT_X, y + BAR_Y, BAR_W, BAR_H)) {
            ELENAControllerEntity be = this.menu.getBlockEntity();
            if (be != null) {
                AntimatterTank tank = be.getFluidTank();
                renderAntimatterTooltip(guiGraphics, tank.getAntimatterInTank(0), tank.getAmount(0), tank.getCapacity(0), mouseX, mouseY);
            } else {
                super.renderTooltip(guiGraphics, mouseX, mouseY);
            }
        } else if (in(mouseX, mouseY, x + HBAR_X, y + HBAR_Y, HBAR_W, HBAR_H) && this.menu.getChargeTicksTotal() > 1) {
            List<Component> lines = new ArrayList<>();
            // Halving the 0..200 charge value gives a percentage with one decimal, e.g. 150 shows
            // "Charge: 75.0 %".
            lines.add(Component.literal(String.format(java.util.Locale.ROOT, "Charge: %.1f %%", this.menu.getChargeScaled() / 2.0)));
            // Elapsed time is capped at the total so the text never reads past 100 %.
            long elapsed = Math.min(this.menu.getChargeTicksElapsed(), this.menu.getChargeTicksTotal());
            lines.add(Component.literal("Time: " + fmtTime(elapsed) + " / " + fmtTime(this.menu.getChargeTicksTotal())));
            guiGraphics.renderTooltip(this.font, lines, Optional.empty(), mouseX, mouseY);
        } else {
            super.renderTooltip(guiGraphics, mouseX, mouseY);
        }
    }

    private void renderAntimatterTooltip(GuiGraphics guiGraphics, Antimatter type, int amount, int capacity, int mouseX, int mouseY) {
        ArrayList<Component> lines = new ArrayList<>();
        // A null type means the tank holds nothing and is shown as "Empty" with its amount and
        // capacity.
        lines.add(Component.literal(type == null ? "Empty" : type.displayName().getString()));
        lines.add(Component.literal(amount + " / " + capacity + " mB"));
        guiGraphics.renderTooltip(this.font, lines, Optional.empty(), mouseX, mouseY);
    }

    private void renderFluidTooltip(GuiGraphics guiGraphics, FluidStack stack, int amount, int capacity, String fallback, int mouseX, int mouseY) {
        Component name = stack.isEmpty() ? Component.literal(fallback) : stack.getHoverName();
        guiGraphics.renderTooltip(this.font, List.of(name, Component.literal(ODFormat.formatFluidPair(amount, capacity))), Optional.empty(), mouseX, mouseY);
    }

    private static boolean in(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Half-open bounds: a 14-wide bar at x 8 covers pixels 8 through 21, so neighbouring
        // regions do not overlap.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
