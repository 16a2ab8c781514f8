// Stand-in for the host's net.neoforged.neoforge.network.IContainerFactory: a menu factory that reads the extra data the server wrote.
package net.neoforged.neoforge.network;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.network.RegistryFriendlyByteBuf;

public interface IContainerFactory<T extends AbstractContainerMenu> extends MenuType.MenuSupplier<T> {
    T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData);

    @Override
    default T create(int containerId, Inventory inventory) { return create(containerId, inventory, null); }
}
