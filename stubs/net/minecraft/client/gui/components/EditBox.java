// Stand-in for the host's net.minecraft.client.gui.components.EditBox: a one-line text field (value, max length,
// filter, responder). Typing appends at the end, Backspace deletes the last char.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public String getValue() { return value; }

    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    /**
     * Always appends at the end and keeps the section sign, while the real box inserts at the
     * cursor, over any selection, and drops that sign.
     */
    public void insertText(String text) {
        StringBuilder ok = new StringBuilder();
        for (char c : text.toCharArray()) if (c >= ' ' && c != 127) ok.append(c);
        String next = value + ok;
        if (next.length() > maxLength) next = next.substring(0, maxLength);
        if (filter.test(next)) setValue(next);
    }

    public void setFilter(Predicate<String> filter) { this.filter = filter; }
    public void setMaxLength(int length) {
        this.maxLength = length;
        if (value.length() > length) setValue(value.substring(0, length));
    }
    public void setResponder(Consumer<String> responder) { this.responder = responder; }
    public void setVisible(boolean visible) { this.visible = visible; }

    public boolean canConsumeInput() { return visible && isFocused(); }

    @Override public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput()) return false;
        insertText(Character.toString(codePoint));
        return true;
    }

    /**
     * Only Backspace is handled, always on the last char; the real box deletes at the cursor and
     * also handles Delete, arrows, Home, End and clipboard keys.
     */
    @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            if (!value.isEmpty()) {
                String next = value.substring(0, value.length() - 1);
                if (filter.test(next)) setValue(next);
            }
            return true;
        }
        return false;
    }

    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        boolean inside = visible && mouseX >= getX() && mouseX < getX() + width && mouseY >= getY() && mouseY < getY() + height;
        setFocused(inside);
        return inside && isValidClickButton(button);
    }

    /** Records the box and its text. */
    @Override protected void renderWidget(GuiGraphics g, int mx, int my, float pt) {
        g.fill(getX(), getY(), getX() + width, getY() + height, 0xFF000000);
        g.drawString(font, value, getX() + 4, getY() + (height - 8) / 2, 0xE0E0E0, true);
    }
}
