// Stand-in for the host's net.minecraft.world.item.BlockItem: only what the mod calls, not the real thing.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    public BlockItem(Block a0, Item.Properties a1) {}
    protected BlockItem() {}
    public Block getBlock() { return null; }
}
