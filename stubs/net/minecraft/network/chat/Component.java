// Stand-in for the host's net.minecraft.network.chat.Component: text made of contents (literal or translatable), a style and siblings.
package net.minecraft.network.chat;

import java.util.List;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component extends FormattedText {
    ComponentContents getContents();
    Style getStyle();
    List<Component> getSiblings();

    /** The plain text: own contents (translations resolved) followed by the siblings. */
    @Override default String getString() {
        StringBuilder sb = new StringBuilder(getContents().resolve());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }

    default MutableComponent copy() { return new MutableComponent(getContents(), getStyle(), getSiblings()); }

    static MutableComponent empty() { return new MutableComponent(PlainTextContents.EMPTY, Style.EMPTY, List.of()); }
    static MutableComponent literal(String text) { return new MutableComponent(PlainTextContents.create(text), Style.EMPTY, List.of()); }
    static MutableComponent translatable(String key) { return translatable(key, new Object[0]); }
    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, null, args), Style.EMPTY, List.of());
    }
}
