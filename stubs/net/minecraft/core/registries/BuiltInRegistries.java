// Stand-in for the host's net.minecraft.core.registries.BuiltInRegistries: only what the mod calls, not the real thing.
package net.minecraft.core.registries;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.item.Item;
import net.minecraft.core.Registry;

public class BuiltInRegistries {
    public static final Registry<Block> BLOCK = null;
    public static final Registry<Fluid> FLUID = null;
    public static final Registry<Item> ITEM = null;
}
