// Stand-in for the host's net.minecraft.network.chat.ComponentContents: the own text of a component (without siblings).
package net.minecraft.network.chat;

public interface ComponentContents {
    /** The resolved plain text of these contents. */
    String resolve();
}
