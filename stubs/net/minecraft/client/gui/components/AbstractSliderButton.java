// Stand-in for the host's net.minecraft.client.gui.components.AbstractSliderButton: only what the mod calls, not the real thing.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    public double value;
    public AbstractSliderButton(int a0, int a1, int a2, int a3, Component a4, double a5) {}
    protected AbstractSliderButton() {}
    protected void applyValue() {}
    protected void updateMessage() {}
}
