// Stand-in for the host's net.minecraft.util.FormattedCharSequence: only what the mod calls, not the real thing.
package net.minecraft.util;


public interface FormattedCharSequence {
}
