// Stand-in for the host's net.minecraft.client.KeyboardHandler: only what the mod calls, not the real thing.
package net.minecraft.client;


/** Keyboard input; the stand-in clipboard is a plain string. */
public class KeyboardHandler {
    private String clipboard = "";

    public String getClipboard() { return clipboard; }
    public void setClipboard(String text) { clipboard = text == null ? "" : text; }
}
