/*
 * Client screen for an antimatter output port that shows its tank as a gauge, with the antimatter
 * name and an amount-over-capacity line, above the player inventory. getAntimatter turns a missing
 * type or a non-positive amount into null, and the labels, gauge and tooltip all go through it.
 * Hovering the gauge replaces the normal tooltip with the name, or the empty text, plus the same
 * amount line.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.client.gui.GuiStyle;
import de.drarovel.overdrive.util.ODFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class PositronVacuumOutputPortScreen extends AbstractContainerScreen<PositronVacuumOutputPortMenu> {
    private static final int WIDTH = 176;
    private static final int HEIGHT = 166;
    /**
     * Gauge rectangle relative to the panel's top-left corner; renderBg and renderTooltip add the
     * panel origin to it.
     */
    private static final int FLUID_BAR_X = 18;
    private static final int FLUID_BAR_Y = 17;
    private static final int FLUID_BAR_W = 18;
    private static final int FLUID_BAR_H = 54;

    private double lastMouseX = 0;
    private double lastMouseY = 0;

    public PositronVacuumOutputPortScreen(PositronVacuumOutputPortMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = WIDTH;
        this.imageHeight = HEIGHT;
        // 166 - 94 puts the inventory label at 72, above the inset drawn at 80.
        this.inventoryLabelY = HEIGHT - 94;
    }

    private Antimatter getAntimatter() {
        Antimatter type = menu.getAntimatter();
        int amount = menu.getFluidAmount();
        // No type or a non-positive amount both count as empty (null), so the label, gauge and
        // tooltip agree.
        if (type == null || amount <= 0) return null;
        return type;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        GuiStyle.panel(graphics, x, y, WIDTH, HEIGHT);
        GuiStyle.inset(graphics, x + 6, y + 80, 164, 82);
        GuiStyle.antimatterGauge(graphics, this.font, getAntimatter(), menu.getFluidAmount(), menu.getFluidCapacity(), x + FLUID_BAR_X, y + FLUID_BAR_Y, FLUID_BAR_W, FLUID_BAR_H, null);
        GuiStyle.slotFrames(graphics, menu, x, y);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(this.font, this.title, 8, 6, 0xFFD1D5DB, false);

        Antimatter type = getAntimatter();
        if (type == null) {
            graphics.drawString(this.font, Component.translatable("container.overdrive.positron_vacuum_output_port.empty"), 40, 20, 0xFF9CA3AF, false);
        } else {
            graphics.drawString(this.font, type.displayName(), 40, 20, 0xFFD1D5DB, false);
        }
        // The amount line is drawn even when the tank is empty, using the raw menu values rather
        // than getAntimatter.
        graphics.drawString(this.font, ODFormat.formatFluidPair(menu.getFluidAmount(), menu.getFluidCapacity()), 40, 30, 0xFF00F0FF, false);
        graphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xFF9CA3AF, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        lastMouseX = mouseX;
        lastMouseY = mouseY;
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    protected void renderTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Recomputes the panel origin from WIDTH and HEIGHT, which hold the same values as
        // imageWidth and imageHeight.
        int x = (this.width - WIDTH) / 2;
        int y = (this.height - HEIGHT) / 2;

        // Bounds are inclusive at both ends, so the hover area is 19 by 55 px, one pixel wider and
        // taller than the gauge.
        if (mouseX >= x + FLUID_BAR_X && mouseX <= x + FLUID_BAR_X + FLUID_BAR_W && mouseY >= y + FLUID_BAR_Y && mouseY <= y + FLUID_BAR_Y + FLUID_BAR_H) {
            List<net.minecraft.network.chat.Component> lines = new ArrayList<>();
            Antimatter type = getAntimatter();
            if (type != null) {
                lines.add(type.displayName());
            } else {
                lines.add(Component.translatable("container.overdrive.positron_vacuum_output_port.empty"));
            }
            lines.add(net.minecraft.network.chat.Component.literal(ODFormat.formatFluidPair(menu.getFluidAmount(), menu.getFluidCapacity())));
            guiGraphics.renderTooltip(this.font, lines, Optional.empty(), mouseX, mouseY);
        } else {
            // Outside the gauge the default tooltip runs, such as the one for a hovered slot item.
            super.renderTooltip(guiGraphics, mouseX, mouseY);
        }
    }
}
