// Stand-in for the host's net.minecraft.client.gui.components.Button: a widget that runs its OnPress when clicked or
// when Enter/Space is pressed while focused. Tests press it with onPress() or a click inside it.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public static final Button.CreateNarration DEFAULT_NARRATION = Supplier::get;

    protected final Button.OnPress onPress;
    protected final Button.CreateNarration createNarration;

    public Button(int a0, int a1, int a2, int a3, Component a4, Button.OnPress a5, Button.CreateNarration a6) {
        super(a0, a1, a2, a3, a4);
        this.onPress = a5;
        this.createNarration = a6;
    }

    public static Button.Builder builder(Component message, Button.OnPress onPress) { return new Builder(message, onPress); }

    public void onPress() { onPress.onPress(this); }

    @Override public void onClick(double a0, double a1) { onPress(); }

    @Override public boolean keyPressed(int a0, int a1, int a2) {
        if (!isActive() || !isFocused()) return false;
        if (a0 == 257 || a0 == 32 || a0 == 335) {
            onPress();
            return true;
        }
        return false;
    }

    /** Records the button face (a fill) and its label. */
    @Override protected void renderWidget(GuiGraphics g, int mx, int my, float pt) {
        g.fill(getX(), getY(), getX() + width, getY() + height, active ? 0xFF555555 : 0xFF333333);
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (getMessage() != null && mc.font != null) g.drawCenteredString(mc.font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0);
    }

    public interface CreateNarration {
        Component createNarrationMessage(Supplier<Component> a0);
    }

    public interface OnPress {
        void onPress(Button a0);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;
        private CreateNarration createNarration = DEFAULT_NARRATION;

        public Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }
        public Builder pos(int x, int y) { this.x = x; this.y = y; return this; }
        public Builder width(int width) { this.width = width; return this; }
        public Builder size(int width, int height) { this.width = width; this.height = height; return this; }
        public Builder bounds(int x, int y, int width, int height) { return pos(x, y).size(width, height); }
        public Builder createNarration(CreateNarration n) { this.createNarration = n; return this; }
        public Button build() { return new Button(x, y, width, height, message, onPress, createNarration); }
    }
}
