// Stand-in for the host's net.minecraft.world.item.crafting.RecipeSerializer: only what the mod calls, not the real thing.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.MapCodec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public interface RecipeSerializer<T extends Recipe<?>> {
    default MapCodec<T> codec() { return null; }
    default StreamCodec<RegistryFriendlyByteBuf, T> streamCodec() { return null; }
}
