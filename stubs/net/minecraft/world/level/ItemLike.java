// Stand-in for the host's net.minecraft.world.level.ItemLike: only what the mod calls, not the real thing.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    default Item asItem() { return null; }
}
