// Stand-in for the host's net.minecraft.client.gui.components.AbstractWidget: only what the mod calls, not the real thing.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.narration.NarrationElementOutput;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    public boolean active;
    public boolean visible;
    public int height;
    public int width;
    public AbstractWidget(int a0, int a1, int a2, int a3, Component a4) {}
    protected AbstractWidget() {}
    public Component getMessage() { return null; }
    public boolean charTyped(char a0, int a1) { return false; }
    public boolean isFocused() { return false; }
    public boolean isHoveredOrFocused() { return false; }
    public boolean isMouseOver(double a0, double a1) { return false; }
    public boolean keyPressed(int a0, int a1, int a2) { return false; }
    public boolean mouseClicked(double a0, double a1, int a2) { return false; }
    public boolean mouseDragged(double a0, double a1, int a2, double a3, double a4) { return false; }
    public boolean mouseScrolled(double a0, double a1, double a2, double a3) { return false; }
    public int getX() { return 0; }
    public int getY() { return 0; }
    protected void defaultButtonNarrationText(NarrationElementOutput a0) {}
    protected void renderWidget(GuiGraphics a0, int a1, int a2, float a3) {}
    protected void updateWidgetNarration(NarrationElementOutput a0) {}
    public void onClick(double a0, double a1) {}
    public void setFocused(boolean a0) {}
    public void setMessage(Component a0) {}
}
