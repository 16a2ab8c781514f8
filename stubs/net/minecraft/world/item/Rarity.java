// Stand-in for the host's net.minecraft.world.item.Rarity: only what the mod calls, not the real thing.
package net.minecraft.world.item;


public enum Rarity {
    EPIC;
}
