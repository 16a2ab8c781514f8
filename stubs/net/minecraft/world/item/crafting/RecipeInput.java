// Stand-in for the host's net.minecraft.world.item.crafting.RecipeInput: only what the mod calls, not the real thing.
package net.minecraft.world.item.crafting;


public interface RecipeInput {
}
