// Stand-in for the host's net.minecraft.network.chat.FormattedText: text that can give its plain string.
package net.minecraft.network.chat;

public interface FormattedText {
    FormattedText EMPTY = of("");

    default String getString() { return toString(); }

    static FormattedText of(String text) {
        return new FormattedText() {
            @Override public String getString() { return text; }
            @Override public String toString() { return text; }
        };
    }
}
