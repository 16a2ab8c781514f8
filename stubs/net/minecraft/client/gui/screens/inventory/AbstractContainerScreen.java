// Stand-in for the host's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: a screen over a menu,
// centred (leftPos/topPos) at init; render = renderBg, widgets, then renderLabels translated to the panel, then tooltips.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/**
 * Slots take no clicks, drags or shift-clicks here, unlike the real container screen; render draws
 * only the items in slots and the labels, with no slot highlight or carried item.
 */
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

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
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

    @Override public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBg(guiGraphics, partialTick, mouseX, mouseY);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(leftPos, topPos, 0);
        for (Slot slot : menu.slots) {
            if (slot.hasItem()) guiGraphics.renderItem(slot.getItem(), slot.x, slot.y);
        }
        renderLabels(guiGraphics, mouseX, mouseY);
        guiGraphics.pose().popPose();
    }

    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {}

    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
        guiGraphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
    }

    /** Shows the tooltip of the item in the slot under the mouse. */
    protected void renderTooltip(GuiGraphics guiGraphics, int x, int y) {
        if (!menu.getCarried().isEmpty()) return;
        for (Slot slot : menu.slots) {
            if (slot.hasItem() && isHovering(slot.x, slot.y, 16, 16, x, y)) {
                guiGraphics.renderTooltip(font, getTooltipFromItem(minecraft, slot.getItem()), java.util.Optional.empty(), x, y);
                return;
            }
        }
    }

    protected boolean isHovering(int slotX, int slotY, int width, int height, double mouseX, double mouseY) {
        double x = mouseX - leftPos, y = mouseY - topPos;
        return x >= slotX - 1 && x < slotX + width + 1 && y >= slotY - 1 && y < slotY + height + 1;
    }

    /** Escape or the inventory key closes the screen (and the menu). */
    @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Only Escape and the inventory key are handled; the real screen also takes the hotbar
        // number keys and the drop key on the hovered slot.
        if (super.keyPressed(keyCode, scanCode, modifiers)) return true;
        if (minecraft != null && minecraft.options.keyInventory.matches(keyCode, scanCode)) {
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
