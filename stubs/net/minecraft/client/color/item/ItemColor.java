// Stand-in for the host's net.minecraft.client.color.item.ItemColor: only what the mod calls, not the real thing.
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

public interface ItemColor {
    int getColor(ItemStack stack, int tintIndex);
}
