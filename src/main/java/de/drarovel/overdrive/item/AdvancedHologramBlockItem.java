/*
 * A block item for placing its block, adding nothing beyond what BlockItem already does.
 */
package de.drarovel.overdrive.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

public class AdvancedHologramBlockItem extends BlockItem {
	public AdvancedHologramBlockItem(Block block, Properties properties) {
		super(block, properties);
	}
}
