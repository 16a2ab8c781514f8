// Stand-in for the host's net.minecraft.network.chat.TextColor: an rgb text colour.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record TextColor(int value) {
    public static TextColor fromRgb(int rgb) { return new TextColor(rgb & 0xFFFFFF); }
    public static TextColor fromLegacyFormat(ChatFormatting f) { return f.getColor() == null ? null : fromRgb(f.getColor()); }
    public int getValue() { return value; }
    /**
     * Always hex in this stub; the host prints a legacy colour by its name.
     */
    @Override public String toString() { return String.format("#%06X", value); }
}
