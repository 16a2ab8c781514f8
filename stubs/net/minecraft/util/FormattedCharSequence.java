// Stand-in for the host's net.minecraft.util.FormattedCharSequence: a line of text ready to draw (toString gives the text).
package net.minecraft.util;

public interface FormattedCharSequence {
}
