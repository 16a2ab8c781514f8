// Stand-in for the host's net.minecraft.client.gui.Font: a fixed-width font (6 px per char, 9 px lines) that draws nothing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

public class Font {
    /** Width of every character in the stand-in font. */
    public static final int CHAR_WIDTH = 6;

    public int lineHeight = 9;

    /** Stand-in: one line of split text. */
    public record Line(String text) implements FormattedCharSequence {
        @Override public String toString() { return text; }
    }

    /** Stand-in: the plain text of a component, formatted text or char sequence. */
    public static String plain(Object text) {
        if (text == null) return "";
        if (text instanceof Component c) return c.getString();
        return text.toString();
    }

    public int width(String text) { return text == null ? 0 : text.length() * CHAR_WIDTH; }
    public int width(FormattedText text) { return width(plain(text)); }
    public int width(FormattedCharSequence text) { return width(plain(text)); }

    /** Word-wraps the text to lines no wider than maxWidth (a word longer than a line is cut). */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> out = new ArrayList<>();
        int maxChars = Math.max(1, maxWidth / CHAR_WIDTH);
        for (String para : plain(text).split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : para.split(" ")) {
                while (word.length() > maxChars) {
                    if (line.length() > 0) { out.add(new Line(line.toString())); line.setLength(0); }
                    out.add(new Line(word.substring(0, maxChars)));
                    word = word.substring(maxChars);
                }
                if (line.length() > 0 && line.length() + 1 + word.length() > maxChars) { out.add(new Line(line.toString())); line.setLength(0); }
                if (line.length() > 0) line.append(' ');
                line.append(word);
            }
            out.add(new Line(line.toString()));
        }
        return out;
    }

    /** Draws nothing; returns the x after the text as the host does. */
    public int drawInBatch(Component text, float x, float y, int color, boolean dropShadow, Matrix4f matrix, MultiBufferSource bufferSource, Font.DisplayMode displayMode, int backgroundColor, int packedLight) {
        return (int) x + width(text);
    }

    public enum DisplayMode {
        NORMAL, SEE_THROUGH, POLYGON_OFFSET;
    }
}
