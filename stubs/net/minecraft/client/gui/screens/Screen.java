// Stand-in for the host's net.minecraft.client.gui.screens.Screen: only what the mod calls, not the real thing.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.components.Renderable;

public abstract class Screen implements Renderable, GuiEventListener {
    public Component title;
    public Font font;
    public Minecraft minecraft;
    public List<Renderable> renderables;
    public int height;
    public int width;
    public Screen(Component a0) {}
    protected Screen() {}
    public GuiEventListener getFocused() { return null; }
    public boolean isDragging() { return false; }
    public boolean keyPressed(int a0, int a1, int a2) { return false; }
    public boolean mouseDragged(double a0, double a1, int a2, double a3, double a4) { return false; }
    protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T a0) { return null; }
    protected void clearWidgets() {}
    protected void init() {}
    public static List<Component> getTooltipFromItem(Minecraft a0, ItemStack a1) { return null; }
    public static boolean hasControlDown() { return false; }
    public void onClose() {}
    public void render(GuiGraphics a0, int a1, int a2, float a3) {}
    public void setFocused(GuiEventListener a0) {}
}
