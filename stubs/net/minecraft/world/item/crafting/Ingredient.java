// Stand-in for the host's net.minecraft.world.item.crafting.Ingredient: only what the mod calls, not the real thing.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import net.minecraft.world.item.ItemStack;
import java.util.function.Predicate;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class Ingredient implements Predicate<ItemStack> {
    public static final Codec<Ingredient> CODEC_NONEMPTY = null;
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = null;
    public boolean test(ItemStack a0) { return false; }
}
