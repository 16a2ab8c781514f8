// Stand-in for the host's net.minecraft.client.gui.components.MultiLineEditBox: a text area (value, character limit).
// Typing appends at the end, Enter adds a newline, Backspace deletes the last char.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class MultiLineEditBox extends AbstractWidget {
    private final Font font;
    private final Component placeholder;
    private String value = "";
    private int characterLimit = Integer.MAX_VALUE;

    public MultiLineEditBox(Font font, int x, int y, int width, int height, Component placeholder, Component message) {
        super(x, y, width, height, message);
        this.font = font;
        this.placeholder = placeholder;
    }

    public String getValue() { return value; }

    public void setValue(String v) {
        value = v.length() > characterLimit ? v.substring(0, characterLimit) : v;
    }

    public void setCharacterLimit(int characterLimit) { this.characterLimit = characterLimit; }

    @Override public boolean charTyped(char codePoint, int modifiers) {
        if (!visible || !isFocused()) return false;
        if (value.length() < characterLimit) setValue(value + codePoint);
        return true;
    }

    @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!visible || !isFocused()) return false;
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) { charTyped('\n', 0); return true; }
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) { if (!value.isEmpty()) setValue(value.substring(0, value.length() - 1)); return true; }
        return false;
    }

    @Override public void onClick(double mouseX, double mouseY) { setFocused(true); }

    /**
     * Lines break only at newlines and are never wrapped to the box width or scrolled, unlike the
     * real text area.
     */
    @Override protected void renderWidget(GuiGraphics g, int mx, int my, float pt) {
        g.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        String[] lines = value.isEmpty() ? new String[] {Font.plain(placeholder)} : value.split("\n", -1);
        for (int i = 0; i < lines.length; i++) g.drawString(font, lines[i], getX() + 4, getY() + 4 + i * font.lineHeight, 0xE0E0E0, false);
    }
}
