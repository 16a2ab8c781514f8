// Stand-in for the host's net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent: only what the mod calls, not the real thing.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.item.ItemStack;

public class RegisterCapabilitiesEvent extends Event {
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> a0, BlockEntityType<BE> a1, ICapabilityProvider<? super BE, C, T> a2) {}
    public <T, C> void registerItem(ItemCapability<T, C> a0, ICapabilityProvider<ItemStack, C, T> a1, ItemLike... a2) {}
}
