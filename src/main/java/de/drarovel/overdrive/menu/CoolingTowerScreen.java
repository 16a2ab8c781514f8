/*
 * Shows the cooling tower controller's state: input and output fluid gauges at the sides, a
 * central text panel, a production progress bar and a two-tab text area below it. A button asks
 * the server to toggle the hologram. Each drawing method reads the controller through the menu;
 * with no controller it draws empty insets and skips the text. currentTab is the only state the
 * screen keeps: the tab buttons set it, updateTabVis relabels them, and renderLabels reads it each
 * frame to choose what the lower area shows.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.block.coolingtower.CoolingTowerControllerEntity;
import de.drarovel.overdrive.client.gui.ButtonHelper;
import de.drarovel.overdrive.client.gui.GuiStyle;
import de.drarovel.overdrive.network.ToggleHologramPayload;
import de.drarovel.overdrive.util.ODFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class CoolingTowerScreen extends AbstractContainerScreen<CoolingTowerMenu> {
    private static final int WIDTH = 200;
    private static final int HEIGHT = 150;
    private static final int BAR_W = 10;
    private static final int BAR_H = 36;

    private ButtonHelper hologramBtn;
    private ButtonHelper tabStatus;
    private ButtonHelper tabStats;
    private int currentTab = 0;

    public CoolingTowerScreen(CoolingTowerMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = WIDTH;
        this.imageHeight = HEIGHT;
        this.titleLabelY = 4;
        this.inventoryLabelY = HEIGHT - 92;
    }

    @Override
    protected void init() {
        super.init();
        // Centres the panel by hand from WIDTH and HEIGHT. renderBg and renderTooltip repeat the
        // same calculation, so all three must change together if the size changes.
        int x = (this.width - WIDTH) / 2;
        int y = (this.height - HEIGHT) / 2;
        this.hologramBtn = new ButtonHelper(x + WIDTH - 20, y + 4, 16, 16,
                Component.literal("H"), b -> {
                    CoolingTowerControllerEntity be = this.menu.getBlockEntity();
                    if (be != null) {
                        // Sends only the controller's position; with no controller the click does
                        // nothing.
                        PacketDistributor.sendToServer(new ToggleHologramPayload(be.getBlockPos()));
                    }
                }, 0xFF00F0FF);
        this.addRenderableWidget(hologramBtn);
        this.tabStatus = new ButtonHelper(x + 6, y + HEIGHT - 20, 44, 14,
                Component.literal("Status"), b -> { currentTab = 0; updateTabVis(); }, 0xFF00F0FF);
        this.tabStats = new ButtonHelper(x + 52, y + HEIGHT - 20, 44, 14,
                Component.literal("Stats"), b -> { currentTab = 1; updateTabVis(); }, 0xFF00F0FF);
        this.addRenderableWidget(tabStatus);
        this.addRenderableWidget(tabStats);
        // init runs again on each resize but currentTab is kept, so this call puts the bracket
        // marking back on the newly built buttons.
        this.updateTabVis();
    }

    /**
     * Brackets the selected tab's label: with tab 1 chosen the buttons read "Status" and
     * "[Stats]". The null checks allow a call before init has built the buttons.
     */
    private void updateTabVis() {
        if (this.tabStatus != null) {
            this.tabStatus.setMessage(Component.literal((currentTab == 0 ? "[" : "") + "Status" + (currentTab == 0 ? "]" : "")));
        }
        if (this.tabStats != null) {
            this.tabStats.setMessage(Component.literal((currentTab == 1 ? "[" : "") + "Stats" + (currentTab == 1 ? "]" : "")));
        }
    }

    /**
     * Returns the display name of a fluid stack, or the fallback for a null or empty stack.
     */
    private static String fluidName(FluidStack stack, String fallback) {
        if (stack == null || stack.isEmpty()) {
            return fallback;
        }
        return stack.getHoverName().getString();
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mx, int my) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;
        GuiStyle.panel(g, x, y, WIDTH, HEIGHT);

        CoolingTowerControllerEntity be = this.menu.getBlockEntity();
        int barY = y + 16;

        if (be != null) {
            // The input gauge is scaled against a fixed 8000, as are the input texts in
            // renderLabels and in the tooltip; all four places share that number.
            GuiStyle.fluidGauge(g, font, be.getInputTank().getFluid(), 8000,
                    x + 6, barY, BAR_W, BAR_H, null);

            FluidStack out = be.getOutputFluidForDisplay();
            if (!out.isEmpty()) {
                // The display stack supplies the fluid type, and its amount is replaced with
                // getOutputTotalAmount. The gauge therefore shows that total against
                // getOutputTotalCapacity, and an empty display stack stays empty.
                out = out.copyWithAmount(be.getOutputTotalAmount());
            }
            GuiStyle.fluidGauge(g, font, out, be.getOutputTotalCapacity(),
                    x + WIDTH - 16, barY, BAR_W, BAR_H, null);
        } else {
            // Without a controller, both gauges are drawn as empty insets in the same places.
            GuiStyle.inset(g, x + 6, barY, BAR_W, BAR_H);
            GuiStyle.inset(g, x + WIDTH - 16, barY, BAR_W, BAR_H);
        }

        // Central info panel
        int sx = x + 22;
        int sy = y + 15;
        int sw = 156;
        int sh = 56;
        GuiStyle.screenArea(g, sx, sy, sw, sh);

        // Production progress bar
        int hx = x + 5;
        // With HEIGHT at 150, the bar sits at y + 78, between the info panel (which ends at y +
        // 71) and the tab text, which starts at 94.
        int hy = y + HEIGHT - 72;
        int hw = WIDTH - 10;
        int hh = 7;
        // Progress fraction, clamped to 1: for example, 30 of 120 gives 0.25. A max of 0 is
        // divided as 1 instead of zero.
        double prog = be != null ? Math.min(1.0, (double) be.getProgress() / Math.max(1, be.getMaxProgress())) : 0.0;
        GuiStyle.hBar(g, hx, hy, hw, hh, prog, 0xFF00F0FF);
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mx, int my) {
        g.drawString(this.font, this.title, 8, 4, 0xFFD1D5DB, false);

        CoolingTowerControllerEntity be = this.menu.getBlockEntity();

        int sx = 22;
        int sy = 15;

        // Precedence: no controller gives "?", and an invalid structure shows red Invalid before
        // the active check, so an invalid tower never reads as Cooling.
        String status = be == null ? "?"
                : !be.isValid() ? "\u00A7cInvalid"
                : be.isActive() ? "\u00A7aCooling" : "\u00A7eIdle";
        g.drawString(this.font, "Status: " + status, sx + 4, sy + 4, 0xFFD1D5DB, false);

        if (be != null) {
            // For an invalid tower with an empty fail reason, the line falls back to "Structure".
            String detail = !be.isValid()
                    ? (be.getFailReason().isEmpty() ? "Structure" : be.getFailReason())
                    : be.isActive() ? "Cooling " + be.getProgress() + "/" + be.getMaxProgress() : "Idle";
            g.drawString(this.font, detail, sx + 4, sy + 14, 0xFF9CA3AF, false);
            String inName = fluidName(be.getInputTank().getFluid(), "Empty");
            g.drawString(this.font, "In: " + inName, sx + 4, sy + 24, 0xFF00F0FF, false);
            g.drawString(this.font, ODFormat.formatFluidPair(be.getInputTank().getFluidAmount(), 8000L),
                    sx + 4, sy + 34, 0xFFD1D5DB, false);
            String outName = fluidName(be.getOutputFluidForDisplay(), "Empty");
            g.drawString(this.font, "Out: " + outName, sx + 4, sy + 44,
                    be.getOutputTotalAmount() > 0 ? 0xFF22C55E : 0xFFD1D5DB, false);
        }

        // The lower area from 94 downward follows currentTab: 0 shows fluid amounts and
        // production, and any other value shows port counts and the failure.
        if (be != null) {
            if (currentTab == 0) {
                String inName = fluidName(be.getInputTank().getFluid(), "Empty");
                g.drawString(this.font, inName + ": " + ODFormat.formatFluidPair(be.getInputTank().getFluidAmount(), 8000L), 8, 94, 0xFFD1D5DB, false);
                String outName = fluidName(be.getOutputFluidForDisplay(), "Empty");
                g.drawString(this.font, outName + ": " + ODFormat.formatFluidPair(be.getOutputTotalAmount(), be.getOutputTotalCapacity()), 8, 104, 0xFF9CA3AF, false);
                // Production is forced to 0 while inactive, which also turns its line grey.
                double production = be.isActive() ? be.getProductionPerTick() : 0.0;
                g.drawString(this.font, Component.translatable("container.overdrive.production", ODFormat.formatFluidPerTick(production)), 8, 114,
                        production > 0.0 ? 0xFF22C55E : 0xFF9CA3AF, false);
            } else {
                // Each port count is compared against one required port: green at 1 or more, red
                // at 0.
                drawPortLine(g, "Steam In:" + be.getLastInputPorts() + "/1", be.getLastInputPorts() >= 1 ? 0xFF22C55E : 0xFFEF4444, 8, 94);
                drawPortLine(g, "Water Out:" + be.getLastOutputPorts() + "/1", be.getLastOutputPorts() >= 1 ? 0xFF22C55E : 0xFFEF4444, 100, 94);
                if (!be.isValid() && !be.getFailReason().isEmpty()) {
                    String posTxt = "";
                    if (be.getFailPos() != null && be.getBlockPos() != null) {
                        // Turns the failing block into an offset from the controller: a failure at
                        // (105, 64, -20) with the controller at (100, 60, -20) prints " (5,4,0)".
                        BlockPos rel = be.getFailPos().subtract(be.getBlockPos());
                        posTxt = " (" + rel.getX() + "," + rel.getY() + "," + rel.getZ() + ")";
                    }
                    g.drawString(this.font, be.getFailReason() + posTxt, 8, 104, 0xFFEF4444, false);
                }
            }
        }
    }

    private void drawPortLine(GuiGraphics g, String label, int col, int x, int y) {
        g.drawString(this.font, label, x, y, col, false);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float partialTick) {
        super.render(g, mx, my, partialTick);
        this.renderTooltip(g, mx, my);
    }

    @Override
    protected void renderTooltip(GuiGraphics g, int mx, int my) {
        int x = (this.width - WIDTH) / 2;
        int y = (this.height - HEIGHT) / 2;
        int barY = y + 16;
        CoolingTowerControllerEntity be = this.menu.getBlockEntity();

        // The hit area from x + 6 to x + 16 inclusive covers the 10-pixel input bar. Both fluid
        // tooltips need the controller to be present.
        if (be != null && mx >= x + 6 && mx <= x + 16 && my >= barY && my <= barY + BAR_H) {
            List<Component> lines = new ArrayList<>();
            FluidStack fluid = be.getInputTank().getFluid();
            lines.add(Component.literal(fluid.isEmpty() ? "Empty"
                    : fluid.getHoverName().getString() + ": " + ODFormat.formatFluidPair(be.getInputTank().getFluidAmount(), 8000L)));
            g.renderTooltip(this.font, lines, Optional.empty(), mx, my);
            return;
        }

        if (be != null && mx >= x + WIDTH - 16 && mx <= x + WIDTH - 6 && my >= barY && my <= barY + BAR_H) {
            List<Component> lines = new ArrayList<>();
            FluidStack fluid = be.getOutputFluidForDisplay();
            // Takes the name from the display stack but the amount from the output totals, which
            // matches the gauge.
            lines.add(Component.literal(fluid.isEmpty() ? "Empty"
                    : fluid.getHoverName().getString() + ": " + ODFormat.formatFluidPair(be.getOutputTotalAmount(), be.getOutputTotalCapacity())));
            g.renderTooltip(this.font, lines, Optional.empty(), mx, my);
            return;
        }

        // Anywhere else, falls back to the default container tooltip.
        super.renderTooltip(g, mx, my);
    }
}
