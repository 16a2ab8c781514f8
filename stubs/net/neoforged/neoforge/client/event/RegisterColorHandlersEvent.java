// Stand-in for the host's net.neoforged.neoforge.client.event.RegisterColorHandlersEvent: only what the mod calls, not the real thing.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {

    public static class Block extends RegisterColorHandlersEvent {
        /** Stand-in only: the tint per block, as registered. */
        public static final Map<net.minecraft.world.level.block.Block, BlockColor> COLORS = new LinkedHashMap<>();

        public void register(BlockColor blockColor, net.minecraft.world.level.block.Block... blocks) {
            for (net.minecraft.world.level.block.Block b : blocks) COLORS.put(b, blockColor);
        }
    }

    public static class Item extends RegisterColorHandlersEvent {
        /** Stand-in only: the tint per item, as registered. */
        public static final Map<net.minecraft.world.item.Item, ItemColor> COLORS = new LinkedHashMap<>();

        public void register(ItemColor itemColor, ItemLike... items) {
            for (ItemLike i : items) COLORS.put(i.asItem(), itemColor);
        }
    }
}
