// Stand-in for the host's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: a screen over a menu,
// centred (leftPos/topPos) at init; render = renderBg, widgets, then renderLabels translated to the panel, then tooltips.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    public final Component playerInventoryTitle;
    public final T menu;
    public int imageHeight = 166;
    public int imageWidth = 176;
    public int titleLabelX = 8;
    public int titleLabelY = 6;
    public int inventoryLabelX = 8;
    public int inventoryLabelY;
    public int leftPos;
    public int topPos;

    public AbstractContainerScreen(T a0, Inventory a1, Component a2) {
        super(a2);
        this.menu = a0;
        this.playerInventoryTitle = Component.translatable("container.inventory");
        this.inventoryLabelY = imageHeight - 94;
    }

    public T getMenu() { return menu; }

    @Override protected void init() {
        this.leftPos = (width - imageWidth) / 2;
        this.topPos = (height - imageHeight) / 2;
    }

    @Override public void tick() { containerTick(); }

    protected void containerTick() {}

    @Override public void render(GuiGraphics a0, int a1, int a2, float a3) {
        renderBg(a0, a3, a1, a2);
        super.render(a0, a1, a2, a3);
        a0.pose().pushPose();
        a0.pose().translate(leftPos, topPos, 0);
        for (Slot slot : menu.slots) {
            if (slot.hasItem()) a0.renderItem(slot.getItem(), slot.x, slot.y);
        }
        renderLabels(a0, a1, a2);
        a0.pose().popPose();
    }

    protected void renderBg(GuiGraphics a0, float a1, int a2, int a3) {}

    protected void renderLabels(GuiGraphics a0, int a1, int a2) {
        a0.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
        a0.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
    }

    /** Shows the tooltip of the item in the slot under the mouse. */
    protected void renderTooltip(GuiGraphics a0, int a1, int a2) {
        if (!menu.getCarried().isEmpty()) return;
        for (Slot slot : menu.slots) {
            if (slot.hasItem() && isHovering(slot.x, slot.y, 16, 16, a1, a2)) {
                a0.renderTooltip(font, getTooltipFromItem(minecraft, slot.getItem()), java.util.Optional.empty(), a1, a2);
                return;
            }
        }
    }

    protected boolean isHovering(int a0, int a1, int a2, int a3, double a4, double a5) {
        double x = a4 - leftPos, y = a5 - topPos;
        return x >= a0 - 1 && x < a0 + a2 + 1 && y >= a1 - 1 && y < a1 + a3 + 1;
    }

    /** Escape or the inventory key closes the screen (and the menu). */
    @Override public boolean keyPressed(int a0, int a1, int a2) {
        if (super.keyPressed(a0, a1, a2)) return true;
        if (minecraft != null && minecraft.options.keyInventory.matches(a0, a1)) {
            onClose();
            return true;
        }
        return false;
    }

    @Override public void onClose() {
        if (minecraft.player != null) minecraft.player.closeContainer();
        super.onClose();
    }
}
