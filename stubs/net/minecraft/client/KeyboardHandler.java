// Stand-in for the host's net.minecraft.client.KeyboardHandler: only what the mod calls, not the real thing.
package net.minecraft.client;


public class KeyboardHandler {
    public String getClipboard() { return null; }
    public void setClipboard(String a0) {}
}
