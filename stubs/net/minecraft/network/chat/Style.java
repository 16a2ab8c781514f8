// Stand-in for the host's net.minecraft.network.chat.Style: only what the mod calls, not the real thing.
package net.minecraft.network.chat;


public class Style {
    public Style withColor(int a0) { return null; }
}
