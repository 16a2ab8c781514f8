// Stand-in for the host's net.minecraft.world.entity.player.Inventory: only what the mod calls, not the real thing.
package net.minecraft.world.entity.player;


public class Inventory {
    public Player player;
}
