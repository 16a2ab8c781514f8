// Stand-in for the host's net.neoforged.neoforge.network.IContainerFactory: only what the mod calls, not the real thing.
package net.neoforged.neoforge.network;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.network.RegistryFriendlyByteBuf;

public interface IContainerFactory<T extends AbstractContainerMenu> {
    T create(int a0, Inventory a1, RegistryFriendlyByteBuf a2);
}
