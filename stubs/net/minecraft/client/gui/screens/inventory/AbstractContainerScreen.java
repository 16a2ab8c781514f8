// Stand-in for the host's net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: only what the mod calls, not the real thing.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.gui.screens.Screen;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    public Component playerInventoryTitle;
    public T menu;
    public int imageHeight;
    public int imageWidth;
    public int inventoryLabelX;
    public int inventoryLabelY;
    public int leftPos;
    public int titleLabelY;
    public int topPos;
    public AbstractContainerScreen(T a0, Inventory a1, Component a2) {}
    protected AbstractContainerScreen() {}
    public T getMenu() { return null; }
    protected boolean isHovering(int a0, int a1, int a2, int a3, double a4, double a5) { return false; }
    protected void containerTick() {}
    protected void renderBg(GuiGraphics a0, float a1, int a2, int a3) {}
    protected void renderLabels(GuiGraphics a0, int a1, int a2) {}
    protected void renderTooltip(GuiGraphics a0, int a1, int a2) {}
}
