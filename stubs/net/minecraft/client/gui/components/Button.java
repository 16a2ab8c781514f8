// Stand-in for the host's net.minecraft.client.gui.components.Button: a widget that runs its OnPress when clicked or
// when Enter/Space is pressed while focused. Tests press it with onPress() or a click inside it.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class Button extends AbstractWidget {
    public static final Button.CreateNarration DEFAULT_NARRATION = Supplier::get;

    protected final Button.OnPress onPress;
    protected final Button.CreateNarration createNarration;

    public Button(int x, int y, int width, int height, Component message, Button.OnPress onPress, Button.CreateNarration createNarration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
        this.createNarration = createNarration;
    }

    public static Button.Builder builder(Component message, Button.OnPress onPress) { return new Builder(message, onPress); }

    public void onPress() { onPress.onPress(this); }

    @Override public void onClick(double mouseX, double mouseY) { onPress(); }

    /**
     * Unlike the host, no press sound plays before onPress here.
     */
    @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!isActive() || !isFocused()) return false;
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_SPACE || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            onPress();
            return true;
        }
        return false;
    }

    /** Records the button face (a fill) and its label. */
    @Override protected void renderWidget(GuiGraphics g, int mx, int my, float pt) {
        // The real button draws a sprite chosen by its active and hover state; here one flat fill
        // is recorded whose colour depends only on active.
        g.fill(getX(), getY(), getX() + width, getY() + height, active ? 0xFF555555 : 0xFF333333);
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        if (getMessage() != null && mc.font != null) g.drawCenteredString(mc.font, getMessage(), getX() + width / 2, getY() + (height - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0);
    }

    public interface CreateNarration {
        Component createNarrationMessage(Supplier<Component> defaultNarration);
    }

    public interface OnPress {
        void onPress(Button button);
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
