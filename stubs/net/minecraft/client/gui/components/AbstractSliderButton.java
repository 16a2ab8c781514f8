// Stand-in for the host's net.minecraft.client.gui.components.AbstractSliderButton: a 0..1 value set by clicking or
// dragging across the widget (or arrow keys); each change calls applyValue and updateMessage.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    public double value;

    public AbstractSliderButton(int a0, int a1, int a2, int a3, Component a4, double a5) {
        super(a0, a1, a2, a3, a4);
        this.value = a5;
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

    @Override public void onClick(double a0, double a1) { setValueFromMouse(a0); }
    @Override protected void onDrag(double a0, double a1, double a2, double a3) { setValueFromMouse(a0); }

    @Override public boolean keyPressed(int a0, int a1, int a2) {
        if (a0 == 263 || a0 == 262) {
            setValue(value + (a0 == 263 ? -1.0 : 1.0) / (width - 8));
            return true;
        }
        return false;
    }

    @Override protected void renderWidget(GuiGraphics g, int mx, int my, float pt) {
        g.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        int knob = getX() + (int) (value * (width - 8));
        g.fill(knob, getY(), knob + 8, getY() + height, 0xFFC0C0C0);
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (getMessage() != null && mc.font != null) g.drawCenteredString(mc.font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2, 0xFFFFFF);
    }
}
