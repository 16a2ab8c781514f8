// Stand-in for the host's net.minecraft.client.Options: only what the mod calls, not the real thing.
package net.minecraft.client;


public class Options {
    public KeyMapping keyInventory;
    public KeyMapping keyUse;
}
