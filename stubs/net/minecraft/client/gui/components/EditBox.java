// Stand-in for the host's net.minecraft.client.gui.components.EditBox: a one-line text field (value, max length,
// filter, responder). Typing appends at the end, Backspace deletes the last char.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;
    private Consumer<String> responder;

    public EditBox(Font a0, int a1, int a2, int a3, int a4, Component a5) {
        super(a1, a2, a3, a4, a5);
        this.font = a0;
    }

    public String getValue() { return value; }

    public void setValue(String a0) {
        if (!filter.test(a0)) return;
        value = a0.length() > maxLength ? a0.substring(0, maxLength) : a0;
        if (responder != null) responder.accept(value);
    }

    public void insertText(String text) {
        StringBuilder ok = new StringBuilder();
        for (char c : text.toCharArray()) if (c >= ' ' && c != 127) ok.append(c);
        String next = value + ok;
        if (next.length() > maxLength) next = next.substring(0, maxLength);
        if (filter.test(next)) setValue(next);
    }

    public void setFilter(Predicate<String> a0) { this.filter = a0; }
    public void setMaxLength(int a0) {
        this.maxLength = a0;
        if (value.length() > a0) setValue(value.substring(0, a0));
    }
    public void setResponder(Consumer<String> a0) { this.responder = a0; }
    public void setVisible(boolean a0) { this.visible = a0; }

    public boolean canConsumeInput() { return visible && isFocused(); }

    @Override public boolean charTyped(char a0, int a1) {
        if (!canConsumeInput()) return false;
        insertText(Character.toString(a0));
        return true;
    }

    @Override public boolean keyPressed(int a0, int a1, int a2) {
        if (!canConsumeInput()) return false;
        if (a0 == 259) {
            if (!value.isEmpty()) {
                String next = value.substring(0, value.length() - 1);
                if (filter.test(next)) setValue(next);
            }
            return true;
        }
        return false;
    }

    @Override public boolean mouseClicked(double a0, double a1, int a2) {
        boolean inside = visible && a0 >= getX() && a0 < getX() + width && a1 >= getY() && a1 < getY() + height;
        setFocused(inside);
        return inside && isValidClickButton(a2);
    }

    /** Records the box and its text. */
    @Override protected void renderWidget(GuiGraphics g, int mx, int my, float pt) {
        g.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        g.drawString(font, value, getX() + 4, getY() + (height - 8) / 2, 0xE0E0E0, true);
    }
}
