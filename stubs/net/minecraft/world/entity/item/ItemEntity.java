// Stand-in for the host's net.minecraft.world.entity.item.ItemEntity: only what the mod calls, not the real thing.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    public ItemEntity(Level a0, double a1, double a2, double a3, ItemStack a4) {}
    protected ItemEntity() {}
}
