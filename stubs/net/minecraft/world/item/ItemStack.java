// Stand-in for the host's net.minecraft.world.item.ItemStack: only what the mod calls, not the real thing.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import net.minecraft.network.chat.Component;
import java.util.function.Consumer;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.Holder;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.network.codec.StreamCodec;

public class ItemStack {
    public static final Codec<ItemStack> CODEC = null;
    public static final ItemStack EMPTY = null;
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = null;
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = null;
    public ItemStack(Holder<Item> a0, int a1) {}
    public ItemStack(ItemLike a0) {}
    public ItemStack(ItemLike a0, int a1) {}
    protected ItemStack() {}
    public <T> T get(DataComponentType<? extends T> a0) { return null; }
    public <T> T remove(DataComponentType<? extends T> a0) { return null; }
    public <T> T set(DataComponentType<? super T> a0, T a1) { return null; }
    public Component getHoverName() { return null; }
    public Item getItem() { return null; }
    public ItemStack copy() { return null; }
    public ItemStack getCraftingRemainingItem() { return null; }
    public boolean is(Item a0) { return false; }
    public boolean isEmpty() { return false; }
    public int getBurnTime(RecipeType<?> a0) { return 0; }
    public int getCount() { return 0; }
    public int getMaxStackSize() { return 0; }
    public static boolean isSameItemSameComponents(ItemStack a0, ItemStack a1) { return false; }
    public void grow(int a0) {}
    public void hurtAndBreak(int a0, ServerLevel a1, ServerPlayer a2, Consumer<Item> a3) {}
    public void setCount(int a0) {}
    public void shrink(int a0) {}
}
