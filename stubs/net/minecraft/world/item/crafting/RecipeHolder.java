// Stand-in for the host's net.minecraft.world.item.crafting.RecipeHolder: only what the mod calls, not the real thing.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public class RecipeHolder<T extends Recipe<?>> {
    public ResourceLocation id() { return null; }
    public T value() { return null; }
}
