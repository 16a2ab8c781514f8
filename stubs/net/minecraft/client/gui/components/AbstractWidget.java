// Stand-in for the host's net.minecraft.client.gui.components.AbstractWidget: a rectangle with a message that is
// drawn through renderWidget and answers clicks inside it (active and visible only).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;

public abstract class AbstractWidget implements Renderable, GuiEventListener, NarratableEntry {
    public boolean active = true;
    public boolean visible = true;
    public int height;
    public int width;
    private int x;
    private int y;
    private Component message;
    protected boolean isHovered;
    private boolean focused;

    public AbstractWidget(int a0, int a1, int a2, int a3, Component a4) {
        this.x = a0;
        this.y = a1;
        this.width = a2;
        this.height = a3;
        this.message = a4;
    }

    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        isHovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        renderWidget(g, mouseX, mouseY, partialTick);
    }

    protected void renderWidget(GuiGraphics a0, int a1, int a2, float a3) {}
    protected void updateWidgetNarration(NarrationElementOutput a0) {}
    protected void defaultButtonNarrationText(NarrationElementOutput a0) {}

    public Component getMessage() { return message; }
    public void setMessage(Component a0) { this.message = a0; }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public boolean isActive() { return visible && active; }
    public boolean isHovered() { return isHovered; }
    public boolean isHoveredOrFocused() { return isHovered || focused; }
    public boolean isFocused() { return focused; }
    public void setFocused(boolean a0) { this.focused = a0; }

    protected boolean clicked(double mx, double my) {
        return isActive() && mx >= x && my >= y && mx < x + width && my < y + height;
    }

    protected boolean isValidClickButton(int button) { return button == 0; }

    public boolean isMouseOver(double a0, double a1) { return clicked(a0, a1); }

    public boolean mouseClicked(double a0, double a1, int a2) {
        if (isValidClickButton(a2) && clicked(a0, a1)) {
            onClick(a0, a1);
            return true;
        }
        return false;
    }

    public boolean mouseReleased(double a0, double a1, int a2) {
        if (!isValidClickButton(a2)) return false;
        onRelease(a0, a1);
        return true;
    }

    public boolean mouseDragged(double a0, double a1, int a2, double a3, double a4) {
        if (!isValidClickButton(a2)) return false;
        onDrag(a0, a1, a3, a4);
        return true;
    }

    public void onClick(double a0, double a1) {}
    public void onRelease(double a0, double a1) {}
    protected void onDrag(double a0, double a1, double a2, double a3) {}

    public boolean mouseScrolled(double a0, double a1, double a2, double a3) { return false; }
    public boolean keyPressed(int a0, int a1, int a2) { return false; }
    public boolean charTyped(char a0, int a1) { return false; }
}
