// Stand-in for the host's net.minecraft.world.inventory.Slot: only what the mod calls, not the real thing.
package net.minecraft.world.inventory;


public class Slot {
    public int x;
    public int y;
    public boolean isActive() { return false; }
}
