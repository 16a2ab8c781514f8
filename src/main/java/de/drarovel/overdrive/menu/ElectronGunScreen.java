/*
 * Draws the client screen for the electron gun menu: a centered panel with vertical gauges for
 * energy, vacuum and the antimatter tank, a progress bar, a running or idle line, text readouts,
 * and a small button that sends a ToggleHologramPayload. Every value is read from the menu on each
 * frame, so the screen keeps no state beyond the button. Hovering one of the three gauges shows
 * its own tooltip in place of the default one.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.block.tungsten.ElectronGunEntity;
import de.drarovel.overdrive.client.gui.ButtonHelper;
import de.drarovel.overdrive.client.gui.GuiStyle;
import de.drarovel.overdrive.network.ToggleHologramPayload;
import de.drarovel.overdrive.util.ODFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.network.PacketDistributor;

public class ElectronGunScreen extends AbstractContainerScreen<ElectronGunMenu> {

    /**
     * The constructor copies this panel size into imageWidth and imageHeight, so renderBg, which
     * centers with the image size, and renderTooltip, which uses these constants, land on the same
     * origin.
     */
    private static final int WIDTH = 176;
    private static final int HEIGHT = 126;
    private static final int BAR_W = 16;
    private static final int BAR_H = 54;

    private ButtonHelper hologramButton;

    public ElectronGunScreen(ElectronGunMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = WIDTH;
        this.imageHeight = HEIGHT;
    }

    @Override
    protected void init() {
        super.init();

        // Centers the panel, for example a 480-wide window gives x = (480 - 176) / 2 = 152.
        int x = (width - WIDTH) / 2;
        int y = (height - HEIGHT) / 2;

        // Placed at x + 154, so the 16-wide button leaves 6 pixels to the right edge, matching the
        // 6-pixel top inset; a click only sends the block position to the server and changes
        // nothing on the screen.
        hologramButton = new ButtonHelper(
                x + WIDTH - 22, y + 6, 16, 16,
                Component.literal("H"), button -> {
            PacketDistributor.sendToServer(new ToggleHologramPayload(menu.getBlockEntity().getBlockPos()));
        }, 0xFF00F0FF
        );
        addRenderableWidget(hologramButton);
    }

    private FluidStack getFluidStack() {
        ElectronGunEntity be = menu.getBlockEntity();
        if (be == null) return FluidStack.EMPTY;
        Antimatter fluid = be.getAntimatterTank().getAntimatterInTank(0);
        if (fluid == null) return FluidStack.EMPTY;
        return FluidStack.EMPTY;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        GuiStyle.panel(guiGraphics, x, y, WIDTH, HEIGHT);

        // Energy Gauge
        float energy = menu.getMaxEnergy() > 0 ? (float) menu.getEnergy() / menu.getMaxEnergy() : 0;
        // Gauges take a fraction from 0 to 1: energy is energy / maxEnergy (5000 of 20000 gives
        // 0.25, and a max of 0 gives 0 rather than dividing by zero); vacuum and progress ask the
        // menu for a value scaled to 52 or 94 and divide by that same number, so progress 47 fills
        // half the bar.
        GuiStyle.metricGauge(guiGraphics, font, x + 8, y + 16, BAR_W, BAR_H,
                energy, 0xFF22C55E, null
        );

        // Vacuum Gauge
        GuiStyle.metricGauge(guiGraphics, font, x + 28, y + 16, BAR_W, BAR_H,
                menu.getVacuumScaled(52) / 52f, 0xFF00F0FF, null
        );

        // Antimatter Tank
        GuiStyle.fluidGauge(guiGraphics, font, getFluidStack(), menu.getFluidCapacity(),
                x + 48, y + 16, BAR_W, BAR_H, null
        );

        // Progress Bar
        GuiStyle.hBar(guiGraphics, x + 70, y + 34, 96, 10,
                menu.getProgressScaled(94) / 94.0, 0xFF00F0FF
        );

        // Status
        if (menu.isActive()) {
            // Drawn in the background pass at absolute coordinates, green while the menu reports
            // the machine active and yellow otherwise.
            guiGraphics.drawString(font, Component.translatable("container.overdrive.electron_gun.running"),
                    x + 70, y + 50, 0xFF22C55E, false
            );
        } else {
            guiGraphics.drawString(font, Component.translatable("container.overdrive.electron_gun.idle"),
                    x + 70, y + 50, 0xFFEAB308, false
            );
        }
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // renderLabels works in panel-relative coordinates, so (8, 6) sits just inside the panel's
        // top-left corner, unlike renderBg, which adds x and y itself.
        guiGraphics.drawString(font, title, 8, 6, 0xFFD1D5DB, false);

        GuiStyle.kv(guiGraphics, font,
                Component.translatable("container.overdrive.electron_gun.energy"),
                ODFormat.formatEnergyPair(menu.getEnergy(), menu.getMaxEnergy()),
                8, 74, 0xFF22C55E
        );

        // The vacuum level is read as tenths of a percent: 457 becomes 457 / 10 = 45 and 457 % 10
        // = 7, shown as 45.7 %.
        GuiStyle.kv(guiGraphics, font,
                Component.translatable("container.overdrive.electron_gun.vacuum"),
                menu.getVacuumLevel() / 10 + "." + menu.getVacuumLevel() % 10 + " %",
                8, 84, 0xFF00F0FF
        );

        guiGraphics.drawString(font,
                Component.translatable("container.overdrive.electron_gun.usage", 3000),
                8, 94, 0xFFD1D5DB, false
        );

        // An inactive machine always shows 0 whatever rate was synced, and only a positive rate is
        // drawn green.
        double production = menu.isActive() ? menu.getProductionPerTickSynced() : 0.0D;
        guiGraphics.drawString(font,
                Component.translatable("container.overdrive.production", ODFormat.formatFluidPerTick(production)),
                8, 104, production > 0.0D ? 0xFF22C55E : 0xFF9CA3AF, false
        );
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = (width - WIDTH) / 2;
        int y = (height - HEIGHT) / 2;

        // Hover bounds are inclusive on both edges and are tested in the order energy, vacuum,
        // tank, so the first match shows its lines instead of any slot tooltip.
        if (mouseX >= x + 8 && mouseX <= x + 8 + BAR_W && mouseY >= y + 16 && mouseY <= y + 16 + BAR_H) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.literal(ODFormat.formatEnergyPair(menu.getEnergy(), menu.getMaxEnergy())));
            guiGraphics.renderTooltip(font, lines, Optional.empty(), mouseX, mouseY);
        } else if (mouseX >= x + 28 && mouseX <= x + 28 + BAR_W && mouseY >= y + 16 && mouseY <= y + 16 + BAR_H) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.literal(menu.getVacuumLevel() / 10 + "." + menu.getVacuumLevel() % 10 + " %"));
            guiGraphics.renderTooltip(font, lines, Optional.empty(), mouseX, mouseY);
        } else if (mouseX >= x + 48 && mouseX <= x + 48 + BAR_W && mouseY >= y + 16 && mouseY <= y + 16 + BAR_H) {
            List<Component> lines = new ArrayList<>();
            FluidStack fluid = getFluidStack();
            // The first line reads Empty when the fluid stack is empty, and the second line shows
            // amount and capacity taken from the menu.
            lines.add(fluid.isEmpty() ? Component.literal("Empty") : fluid.getHoverName());
            lines.add(Component.literal(ODFormat.formatFluidPair(menu.getFluidAmount(), menu.getFluidCapacity())));
            guiGraphics.renderTooltip(font, lines, Optional.empty(), mouseX, mouseY);
        } else {
            super.renderTooltip(guiGraphics, mouseX, mouseY);
        }
    }
}
