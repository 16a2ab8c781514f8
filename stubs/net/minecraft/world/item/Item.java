// Stand-in for the host's net.minecraft.world.item.Item: only what the mod calls, not the real thing.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ItemLike;
import java.util.List;

public class Item implements ItemLike {
    public Item(Item.Properties a0) {}
    protected Item() {}
    public Component getName(ItemStack a0) { return null; }
    public Holder.Reference<Item> builtInRegistryHolder() { return null; }
    public boolean isFoil(ItemStack a0) { return false; }
    public void appendHoverText(ItemStack a0, Item.TooltipContext a1, List<Component> a2, TooltipFlag a3) {}

    public static class Properties {
        public Properties() {}
        public Item.Properties durability(int a0) { return null; }
        public Item.Properties rarity(Rarity a0) { return null; }
        public Item.Properties stacksTo(int a0) { return null; }
    }

    public static class TooltipContext {
    }
}
