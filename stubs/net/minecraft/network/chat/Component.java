// Stand-in for the host's net.minecraft.network.chat.Component: only what the mod calls, not the real thing.
package net.minecraft.network.chat;


public interface Component extends FormattedText {
    default String getString() { return null; }
    static MutableComponent empty() { return null; }
    static MutableComponent literal(String a0) { return null; }
    static MutableComponent translatable(String a0) { return null; }
    static MutableComponent translatable(String a0, Object... a1) { return null; }
}
