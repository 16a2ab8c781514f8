// Stand-in for the host's net.minecraft.network.chat.FormattedText: only what the mod calls, not the real thing.
package net.minecraft.network.chat;


public interface FormattedText {
}
