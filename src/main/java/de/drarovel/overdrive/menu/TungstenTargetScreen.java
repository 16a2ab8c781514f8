/*
 * Draws the tungsten target menu as a 176 by 166 panel centred on the screen, with an inset behind
 * the player inventory and a frame for each menu slot. Labels come next, and tooltips are drawn
 * after the rest of the screen.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.client.gui.GuiStyle;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * Screen for the tungsten target: the mesh slot and the player inventory.
 */
public class TungstenTargetScreen extends AbstractContainerScreen<TungstenTargetMenu> {
    private static final int WIDTH = 176;
    private static final int HEIGHT = 166;

    public TungstenTargetScreen(TungstenTargetMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = WIDTH;
        this.imageHeight = HEIGHT;
        // 166 - 94 = 72, which puts the inventory label just above the first inventory row at y
        // 84.
        this.inventoryLabelY = HEIGHT - 94;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // Centres the panel; for example, a 400-pixel-wide screen gives x = (400 - 176) / 2 = 112.
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        GuiStyle.panel(graphics, x, y, WIDTH, HEIGHT);
        // The inset spans y 80 to 162, covering the rows from 84 and the hotbar at 142.
        GuiStyle.inset(graphics, x + 6, y + 80, 164, 82);
        GuiStyle.slotFrames(graphics, menu, x, y);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(this.font, this.title, 8, 6, 0xFFD1D5DB, false);
        graphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0xFF9CA3AF, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Tooltips come after super.render so they draw over slots and items.
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }
}
