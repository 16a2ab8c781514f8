// Stand-in for the host's net.minecraft.client.KeyMapping: only what the mod calls, not the real thing.
package net.minecraft.client;


public class KeyMapping {
    public KeyMapping(String a0, int a1, String a2) {}
    protected KeyMapping() {}
    public boolean consumeClick() { return false; }
    public boolean isDown() { return false; }
    public boolean matches(int a0, int a1) { return false; }
}
