/*
 * Holds two tag keys that share the path "wrenchable" under the mod namespace, one in the block
 * registry and one in the item registry, so each key is filled from its own tag data.
 */
package de.drarovel.overdrive.index;

import de.drarovel.overdrive.Overdrive;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class ODTags {
    /**
     * The private constructor means this class is only used through its constants.
     */
    private ODTags() {}

    /** Block tag "wrenchable". */
    public static final TagKey<Block> WRENCHABLE_BLOCKS =
            TagKey.create(Registries.BLOCK, Overdrive.id("wrenchable"));

    /** Item tag "wrenchable". */
    public static final TagKey<Item>  WRENCHABLE_ITEMS =
            TagKey.create(Registries.ITEM, Overdrive.id("wrenchable"));
}
