// Stand-in for the host's net.neoforged.neoforge.client.event.RegisterColorHandlersEvent: only what the mod calls, not the real thing.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.level.block.Block;
import net.minecraft.client.color.block.BlockColor;
import net.neoforged.bus.api.Event;
import net.minecraft.world.item.Item;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.level.ItemLike;

public abstract class RegisterColorHandlersEvent extends Event {

    public static class Block extends RegisterColorHandlersEvent {
        public void register(BlockColor a0, Block... a1) {}
    }

    public static class Item extends RegisterColorHandlersEvent {
        public void register(ItemColor a0, ItemLike... a1) {}
    }
}
