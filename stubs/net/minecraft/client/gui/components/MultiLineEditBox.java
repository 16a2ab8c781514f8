// Stand-in for the host's net.minecraft.client.gui.components.MultiLineEditBox: a text area (value, character limit).
// Typing appends at the end, Enter adds a newline, Backspace deletes the last char.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class MultiLineEditBox extends AbstractWidget {
    private final Font font;
    private final Component placeholder;
    private String value = "";
    private int characterLimit = Integer.MAX_VALUE;

    public MultiLineEditBox(Font a0, int a1, int a2, int a3, int a4, Component a5, Component a6) {
        super(a1, a2, a3, a4, a6);
        this.font = a0;
        this.placeholder = a5;
    }

    public String getValue() { return value; }

    public void setValue(String v) {
        value = v.length() > characterLimit ? v.substring(0, characterLimit) : v;
    }

    public void setCharacterLimit(int a0) { this.characterLimit = a0; }

    @Override public boolean charTyped(char a0, int a1) {
        if (!visible || !isFocused()) return false;
        if (value.length() < characterLimit) setValue(value + a0);
        return true;
    }

    @Override public boolean keyPressed(int a0, int a1, int a2) {
        if (!visible || !isFocused()) return false;
        if (a0 == 257 || a0 == 335) { charTyped('\n', 0); return true; }
        if (a0 == 259) { if (!value.isEmpty()) setValue(value.substring(0, value.length() - 1)); return true; }
        return false;
    }

    @Override public void onClick(double a0, double a1) { setFocused(true); }

    @Override protected void renderWidget(GuiGraphics g, int mx, int my, float pt) {
        g.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        String[] lines = value.isEmpty() ? new String[] {Font.plain(placeholder)} : value.split("\n", -1);
        for (int i = 0; i < lines.length; i++) g.drawString(font, lines[i], getX() + 4, getY() + 4 + i * font.lineHeight, 0xE0E0E0, false);
    }
}
