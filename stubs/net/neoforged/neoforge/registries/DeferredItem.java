// Stand-in for the host's net.neoforged.neoforge.registries.DeferredItem: only what the mod calls, not the real thing.
package net.neoforged.neoforge.registries;

import net.minecraft.world.item.Item;

public class DeferredItem<T extends Item> extends DeferredHolder<Item, T> {
}
