/*
 * Client screen for the cryo distiller. Each frame it reads live values from the menu's block
 * entity and draws a panel with an energy gauge, input and output fluid tanks, a status text area
 * and a progress bar. Two tab buttons switch the text below the progress bar between a Status page
 * and an Info page. A third button asks the server to toggle the machine's hologram. Hovering a
 * gauge shows a tooltip built from the same block entity values, and drawing and tooltips fall
 * back to empty gauges or skipped text when the block entity is null.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.block.distiller.CryoDistillerEntity;
import de.drarovel.overdrive.client.gui.ButtonHelper;
import de.drarovel.overdrive.client.gui.GuiStyle;
import de.drarovel.overdrive.network.ToggleHologramPayload;
import de.drarovel.overdrive.util.ODFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class CryoDistillerScreen extends AbstractContainerScreen<CryoDistillerMenu> {

    /**
     * Panel size in pixels; the buttons are also placed from these, relative to the right and
     * bottom edges.
     */
    private static final int WIDTH = 208;
    private static final int HEIGHT = 168;

    // Left energy bar
    private static final int BAR_W = 14;
    private static final int BAR_H = 44;
    /**
     * All three vertical gauges share this top offset and the bar width and height, and the
     * tooltip hit tests reuse the same constants, so a gauge moves with its X constant alone.
     */
    private static final int BAR_Y = 16;
    private static final int ENERGY_X = 8;

    // Tanks
    private static final int INPUT_X = 26;
    private static final int OUTPUT_X = 186;

    // Status display area
    private static final int SCREEN_X = 46;
    /**
     * Status text starts 4 px inside this area, at (50, 20) relative to the panel.
     */
    private static final int SCREEN_Y = 16;
    private static final int SCREEN_W = 136;
    private static final int SCREEN_H = 56;

    // Progress bar row
    private static final int PROGRESS_Y = 78;

    private ButtonHelper hologramBtn;
    private ButtonHelper tabStatus;
    private ButtonHelper tabInfo;
    /**
     * 0 selects the Status page and 1 the Info page; as a field it keeps its value when init runs
     * again and rebuilds the buttons.
     */
    private int currentTab = 0;

    public CryoDistillerScreen(CryoDistillerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        imageWidth = WIDTH;
        imageHeight = HEIGHT;
        titleLabelY = 4;
        inventoryLabelY = 74;
    }

    @Override
    protected void init() {
        super.init();
        int x = leftPos;
        int y = topPos;

        // Placed 20 px from the right edge, so the 16 px button keeps a 4 px margin; a click only
        // sends the block position to the server and changes nothing locally.
        hologramBtn = new ButtonHelper(x + WIDTH - 20, y + 4, 16, 16,
                Component.literal("H"),
                b -> {
                    CryoDistillerEntity be = menu.getBlockEntity();
                    if (be != null) {
                        PacketDistributor.sendToServer(new ToggleHologramPayload(be.getBlockPos()));
                    }
                }, -16715521);
        addRenderableWidget(hologramBtn);

        // The tabs sit side by side 20 px above the panel bottom (y + 148), each 46 px wide with a
        // 2 px gap between them.
        tabStatus = new ButtonHelper(x + 6, y + HEIGHT - 20, 46, 14,
                Component.literal("Status"),
                b -> {
                    currentTab = 0;
                    updateTabs();
                }, -16715521);

        tabInfo = new ButtonHelper(x + 54, y + HEIGHT - 20, 46, 14,
                Component.literal("Info"),
                b -> {
                    currentTab = 1;
                    updateTabs();
                }, -16715521);

        addRenderableWidget(tabStatus);
        addRenderableWidget(tabInfo);

        // Runs after the buttons are recreated so the bracketed label matches currentTab again.
        updateTabs();
    }

    private void updateTabs() {
        // The active tab's label is wrapped in brackets, e.g. with currentTab 1 the labels read
        // "Status" and "[Info]".
        if (tabStatus != null) tabStatus.setMessage(Component.literal((currentTab == 0 ? "[" : "") + "Status" + (currentTab == 0 ? "]" : "")));
        if (tabInfo != null) tabInfo.setMessage(Component.literal((currentTab == 1 ? "[" : "") + "Info" + (currentTab == 1 ? "]" : "")));
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // Coordinates here are relative to the panel origin, because the container screen applies
        // the panel offset before calling renderLabels.
        graphics.drawString(font, this.title, 8, 4, -3025445, false);

        CryoDistillerEntity be = menu.getBlockEntity();
        if (be == null) return;

        int sx = SCREEN_X + 4;
        int sy = SCREEN_Y + 4;

        // A missing catalyst takes precedence over the running state, so an active machine without
        // its required catalyst still shows the red warning.
        boolean catalystMissing = be.needsCatalyst() && !be.isCatalystPresent();
        String status;
        if (catalystMissing) {
            status = "§cCatalyst missing";
        } else if (be.isActive()) {
            status = "§aRunning";
        } else {
            status = "§eIdle";
        }
        graphics.drawString(font, "Status: " + status, sx, sy, -3025445, false);

        String catalystLine;
        ItemStack catalyst = be.getCatalystStack();
        if (!be.needsCatalyst()) {
            catalystLine = "Catalyst: none required";
        } else if (catalyst.isEmpty()) {
            // A catalyst is required but the stack is empty, so there is no item name to show.
            catalystLine = "§cCatalyst: unknown block";
        } else {
            String prefix = be.isCatalystPresent() ? "§aCatalyst: " : "§cCatalyst: ";
            catalystLine = prefix + catalyst.getHoverName().getString();
        }
        graphics.drawString(font, catalystLine, sx, sy + 10, -6511697, false);
        // Status lines are spaced 10 px apart inside the status area.
        graphics.drawString(font, "Progress: " + be.getProgress() + " / " + be.getMaxProgress() + " t", sx, sy + 20, -6511697, false);
        graphics.drawString(font, "Rate: " + ODFormat.formatEnergyPerTick(be.getEnergyPerTick()), sx, sy + 30, be.getEnergyPerTick() > 0 ? -16715521 : -6511697, false);
        // Converts ticks to seconds at 20 ticks per second, e.g. 200 t becomes "200 t (10.0 s)";
        // Locale.ROOT keeps a decimal point whatever the player's locale.
        graphics.drawString(font, "Time: " + be.getMaxProgress() + " t (" + String.format(Locale.ROOT, "%.1f", be.getMaxProgress() / 20.0) + " s)", sx, sy + 40, -6511697, false);

        // Page text goes below the progress bar, in two columns at x 8 and x 108.
        if (currentTab == 0) {
            FluidStack in = be.getInputTank().getFluid();
            graphics.drawString(font, "In: " + (in.isEmpty() ? "Empty" : in.getHoverName().getString()), 8, 90, -16715521, false);
            // The leading spaces indent the amount under the fluid name; the capacity shown is the
            // fixed 32000, not a value read from the tank.
            graphics.drawString(font, "     " + ODFormat.formatFluidPair(be.getInputTank().getFluidAmount(), 32000L), 8, 100, -3025445, false);

            FluidStack out = be.getOutputTank().getFluid();
            // The output name changes color once the output tank holds any fluid.
            graphics.drawString(font, "Out: " + (out.isEmpty() ? "Empty" : out.getHoverName().getString()), 108, 90, be.getOutputTank().getFluidAmount() > 0 ? -14498466 : -6511697, false);
            graphics.drawString(font, "      " + ODFormat.formatFluidPair(be.getOutputTank().getFluidAmount(), 32000L), 108, 100, -6511697, false);

            graphics.drawString(font, "Energy: " + ODFormat.formatEnergyPair(be.getEnergyStored(), be.getMaxEnergyStored()), 8, 114, -14498466, false);
            // Production is shown as 0 while the machine is inactive, rather than the block
            // entity's reported rate.
            graphics.drawString(font, Component.translatable("container.overdrive.production", ODFormat.formatFluidPerTick(be.isActive() ? be.getProductionPerTick() : 0.0)), 108, 114, be.isActive() ? -14498466 : -6511697, false);
        } else {
            // Info page lines are 9 px apart, starting at y 90.
            int iy = 90;
            graphics.drawString(font, "Input: " + ODFormat.formatFluid(be.getInputTank().getFluidAmount()), 8, iy, -6511697, false);
            graphics.drawString(font, "Output: " + ODFormat.formatFluid(be.getOutputTank().getFluidAmount()), 8, iy + 9, -6511697, false);
            // The cast to long before multiplying keeps the per-operation total from overflowing
            // int, e.g. 100000 per tick over 30000 ticks is 3,000,000,000.
            graphics.drawString(font, "Total/op: " + ODFormat.formatEnergy((long) be.getEnergyPerTick() * be.getMaxProgress()), 8, iy + 18, -6511697, false);
            graphics.drawString(font, "Tank cap: " + ODFormat.formatFluid(32000L) + " each", 8, iy + 27, -6511697, false);
            graphics.drawString(font, Component.translatable("container.overdrive.production", ODFormat.formatFluidPerTick(be.isActive() ? be.getProductionPerTick() : 0.0)), 8, iy + 36, be.isActive() ? -14498466 : -6511697, false);
            graphics.drawString(font, "Energy input only (no extract)", 8, iy + 45, -6511697, false);
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        // The panel is drawn first; every later element is painted over it.
        GuiStyle.panel(graphics, x, y, WIDTH, HEIGHT);
        CryoDistillerEntity be = menu.getBlockEntity();

        // Energy gauge
        if (be != null) {
            // Fraction of stored energy for the gauge, e.g. 25000 of 100000 gives 0.25.
            double energyPct = (double) be.getEnergyStored() / be.getMaxEnergyStored();
            GuiStyle.metricGauge(graphics, font, x + ENERGY_X, y + BAR_Y, BAR_W, BAR_H, (float) energyPct, -14498466, null);
        } else {
            GuiStyle.metricGauge(graphics, font, x + ENERGY_X, y + BAR_Y, BAR_W, BAR_H, 0f, -14498466, null);
        }

        // Fluid tanks
        if (be != null) {
            GuiStyle.fluidGauge(graphics, font, be.getInputTank().getFluid(), 32000, x + INPUT_X, y + BAR_Y, BAR_W, BAR_H, null);
            GuiStyle.fluidGauge(graphics, font, be.getOutputTank().getFluid(), 32000, x + OUTPUT_X, y + BAR_Y, BAR_W, BAR_H, null);
        } else {
            // Without a block entity the tanks are drawn as empty insets, so the layout stays the
            // same.
            GuiStyle.inset(graphics, x + INPUT_X, y + BAR_Y, BAR_W, BAR_H);
            GuiStyle.inset(graphics, x + OUTPUT_X, y + BAR_Y, BAR_W, BAR_H);
        }

        // Display surface
        GuiStyle.screenArea(graphics, x + SCREEN_X, y + SCREEN_Y, SCREEN_W, SCREEN_H);

        // Progress bar, red while the required catalyst is missing
        double prog = be != null ? Math.min(1.0, (double) be.getProgress() / be.getMaxProgress()) : 0.0;
        // Progress is clamped to 1.0 so overshoot still draws a full bar, and the bar switches to
        // the warning color under the same catalyst rule as the status text.
        int progressColor = (be != null && be.needsCatalyst() && !be.isCatalystPresent()) ? -1096636 : -16715521;
        // The bar spans the panel width minus 6 px on each side (196 px), 8 px tall, between the
        // status area and the page text.
        GuiStyle.hBar(graphics, x + 6, y + PROGRESS_Y, WIDTH - 12, 8, prog, progressColor);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Drawn after super.render so tooltips sit on top of the widgets, slots and labels.
        this.renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderTooltip(GuiGraphics g, int mx, int my) {
        int x = leftPos;
        int y = topPos;
        CryoDistillerEntity be = this.menu.getBlockEntity();
        // With no block entity this returns before super, so no slot tooltip is shown either.
        if (be == null) return;

        // Energy tooltip
        if (mx >= x + ENERGY_X && mx <= x + ENERGY_X + BAR_W && my >= y + BAR_Y && my <= y + BAR_Y + BAR_H) {
            // Hit tests include both edges, so the energy gauge answers for mouse x from leftPos+8
            // to leftPos+22; the three gauge rectangles do not overlap, and each branch returns,
            // so at most one tooltip is drawn.
            List<Component> lines = new ArrayList<>();
            lines.add(Component.literal("Energy"));
            lines.add(Component.literal(ODFormat.formatEnergyPair(be.getEnergyStored(), be.getMaxEnergyStored())));
            lines.add(Component.literal("Usage: " + ODFormat.formatEnergyPerTick(be.getEnergyPerTick())));
            g.renderTooltip(font, lines, Optional.empty(), mx, my);
            return;
        }

        // Input tank tooltip
        if (mx >= x + INPUT_X && mx <= x + INPUT_X + BAR_W && my >= y + BAR_Y && my <= y + BAR_Y + BAR_H) {
            List<Component> lines = new ArrayList<>();
            FluidStack in = be.getInputTank().getFluid();
            lines.add(Component.literal(in.isEmpty() ? "Input: Empty" : "Input: " + in.getHoverName().getString()));
            lines.add(Component.literal(ODFormat.formatFluidPair(be.getInputTank().getFluidAmount(), 32000L)));
            g.renderTooltip(font, lines, Optional.empty(), mx, my);
            return;
        }

        // Output tank tooltip
        if (mx >= x + OUTPUT_X && mx <= x + OUTPUT_X + BAR_W && my >= y + BAR_Y && my <= y + BAR_Y + BAR_H) {
            List<Component> lines = new ArrayList<>();
            FluidStack out = be.getOutputTank().getFluid();
            lines.add(Component.literal(out.isEmpty() ? "Output: Empty" : "Output: " + out.getHoverName().getString()));
            lines.add(Component.literal(ODFormat.formatFluidPair(be.getOutputTank().getFluidAmount(), 32000L)));
            g.renderTooltip(font, lines, Optional.empty(), mx, my);
            return;
        }

        // Reached only when the mouse is over none of the gauges; this falls back to the standard
        // hovered-slot item tooltip.
        super.renderTooltip(g, mx, my);
    }
}
