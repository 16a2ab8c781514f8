// Stand-in for the host's net.minecraft.world.item.Rarity: item name rarity.
package net.minecraft.world.item;

public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC;
}
