/*
 * Draws the client-side window for a vacuum pump menu: a panel with a vertical energy gauge, a
 * horizontal vacuum bar, text labels for vacuum, volume, status, energy and usage, and one button
 * that toggles the hologram preview. All values are read from the VacuumPumpMenu on every frame,
 * and the button is the only thing kept between frames. Each drawing and hit-test step works out
 * the same centred origin from the screen size and the fixed 176 by 116 panel. Tooltips are drawn
 * after the rest of the frame so they appear on top.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.block.vacuum.VacuumPumpBlockEntity;
import de.drarovel.overdrive.client.gui.ButtonHelper;
import de.drarovel.overdrive.client.gui.GuiStyle;
import de.drarovel.overdrive.util.ODFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class VacuumPumpScreen extends AbstractContainerScreen<VacuumPumpMenu> {

    /**
     * Panel size in pixels; the constructor copies it into imageWidth and imageHeight, which the
     * parent screen uses for layout.
     */
    private static final int WIDTH = 176;
    private static final int HEIGHT = 116;
    /**
     * Energy gauge size; the tooltip hit box at x+8..x+24 and y+16..y+16+BAR_H depends on these
     * values.
     */
    private static final int BAR_W = 16;
    private static final int BAR_H = 54;

    private Button hologramButton;

    public VacuumPumpScreen(VacuumPumpMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = WIDTH;
        this.imageHeight = HEIGHT;
    }

    @Override
    protected void init() {
        super.init();
        // Centres the panel, e.g. a 400 by 300 screen gives x = 112 and y = 92; the button is
        // placed relative to that corner.
        int x = (width - WIDTH) / 2;
        int y = (height - HEIGHT) / 2;

        // The hologram preview can only be toggled while the structure is incomplete
        hologramButton = new ButtonHelper(x + 150, y + 20, 18, 18, Component.literal("H"), btn -> {
            if (menu.getBlockEntity().isValidStructure()) return;
            boolean current = menu.getBlockEntity().isHologramEnabled();
            menu.getBlockEntity().setHologramEnabled(!current);
        }, 0xFF00F0FF);

        addRenderableWidget(hologramButton);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        // imageWidth and imageHeight equal WIDTH and HEIGHT after the constructor, so this origin
        // matches the one used in init and renderTooltip.
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;
        GuiStyle.panel(guiGraphics, x, y, WIDTH, HEIGHT);
        // The fill fraction is getEnergyScaled(52) divided by 52, so a scaled value of 26 draws
        // the gauge half full.
        GuiStyle.metricGauge(guiGraphics, font, x + 8, y + 16, BAR_W, BAR_H,
                menu.getEnergyScaled(BAR_H - 2) / (float) (BAR_H - 2),
                0xFFEF4444, null);
        // Vacuum progress is treated as a percentage, so 75 becomes a 0.75 fill of the 84 by 10
        // bar.
        GuiStyle.hBar(guiGraphics, x + 44, y + 32, 84, 10,
                menu.getVacuumProgress() / 100.0, 0xFF00F0FF);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawString(font, title, 8, 6, 0xFFD1D5DB, false);
        guiGraphics.drawString(font, Component.translatable("container.overdrive.vacuum_pump.vacuum"), 44, 22, 0xFF9CA3AF, false);
        guiGraphics.drawString(font, Component.translatable("container.overdrive.vacuum_pump.volume", menu.getVolume()), 44, 46, 0xFF00F0FF, false);

        // The synced number is used as an index into the enum's declaration order to get back the
        // status constant.
        VacuumPumpBlockEntity.VacuumStatus status = VacuumPumpBlockEntity.VacuumStatus.values()[menu.getStatusOrdinal()];
        Component statusText;
        int statusColor;
        switch (status) {
            case STABLE -> { statusText = Component.translatable("container.overdrive.vacuum_pump.stable"); statusColor = 0xFF22C55E; }
            case LEAK -> { statusText = Component.translatable("container.overdrive.vacuum_pump.leak"); statusColor = 0xFFEF4444; }
            case EVACUATING -> { statusText = Component.translatable("container.overdrive.vacuum_pump.evacuating"); statusColor = 0xFFEAB308; }
            case OFFLINE -> { statusText = Component.translatable("container.overdrive.vacuum_pump.offline"); statusColor = 0xFFEF4444; }
            // Covers any status constant not named above with a grey placeholder.
            default -> { statusText = Component.literal("???"); statusColor = 0xFFD1D5DB; }
        }
        guiGraphics.drawString(font, statusText, 44, 58, statusColor, false);

        GuiStyle.kv(guiGraphics, font, Component.translatable("container.overdrive.vacuum_pump.energy"),
                ODFormat.formatEnergyPair(menu.getEnergy(), menu.getMaxEnergy()), 8, 74, 0xFF22C55E);

        guiGraphics.drawString(font, Component.translatable("container.overdrive.vacuum_pump.usage", menu.getEnergyUsage()), 8, 84, 0xFFD1D5DB, false);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        // Runs after super.render so the tooltip is painted over the panel, labels and button.
        renderTooltip(guiGraphics, mouseX, mouseY);
    }

    @Override
    protected void renderTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = (width - WIDTH) / 2;
        int y = (height - HEIGHT) / 2;
        // The bounds are inclusive and cover the energy gauge drawn in renderBg.
        if (mouseX >= x + 8 && mouseX <= x + 24 && mouseY >= y + 16 && mouseY <= y + 16 + BAR_H) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.literal(ODFormat.formatEnergyPair(menu.getEnergy(), menu.getMaxEnergy())));
            guiGraphics.renderTooltip(font, lines, Optional.empty(), mouseX, mouseY);
        } else if (mouseX >= x + 44 && mouseX <= x + 128 && mouseY >= y + 32 && mouseY <= y + 42) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.literal(menu.getVacuumProgress() + "%"));
            guiGraphics.renderTooltip(font, lines, Optional.empty(), mouseX, mouseY);
        } else {
            // Outside both bars the parent's tooltip handling runs, which shows the tooltip of a
            // hovered slot's item.
            super.renderTooltip(guiGraphics, mouseX, mouseY);
        }
    }
}
