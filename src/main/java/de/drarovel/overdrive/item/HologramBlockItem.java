/*
 * A block item for placing its block, with nothing added beyond BlockItem.
 */
package de.drarovel.overdrive.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

public class HologramBlockItem extends BlockItem {
	public HologramBlockItem(Block block, Properties properties) {
		super(block, properties);
	}
}
