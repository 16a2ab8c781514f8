// Stand-in for the host's net.minecraft.client.gui.components.AbstractSliderButton: a 0..1 value set by clicking or
// dragging across the widget (or arrow keys); each change calls applyValue and updateMessage.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public abstract class AbstractSliderButton extends AbstractWidget {
    public double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected void applyValue() {}
    protected void updateMessage() {}

    /** Sets the value (clamped to 0..1); applies it when it changed. */
    public void setValue(double v) {
        double old = value;
        value = Math.max(0, Math.min(1, v));
        if (old != value) applyValue();
        updateMessage();
    }

    private void setValueFromMouse(double mouseX) { setValue((mouseX - (getX() + 4)) / (width - 8)); }

    @Override public void onClick(double mouseX, double mouseY) { setValueFromMouse(mouseX); }
    @Override protected void onDrag(double mouseX, double mouseY, double dragX, double dragY) { setValueFromMouse(mouseX); }

    @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_RIGHT) {
            setValue(value + (keyCode == GLFW.GLFW_KEY_LEFT ? -1.0 : 1.0) / (width - 8));
            return true;
        }
        return false;
    }

    /**
     * Records two flat fills and the label where the host's slider draws sprites for the track and
     * the 8-px knob.
     */
    @Override protected void renderWidget(GuiGraphics g, int mx, int my, float pt) {
        g.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        int knob = getX() + (int) (value * (width - 8));
        g.fill(knob, getY(), knob + 8, getY() + height, 0xFFC0C0C0);
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (getMessage() != null && mc.font != null) g.drawCenteredString(mc.font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2, 0xFFFFFF);
    }
}
