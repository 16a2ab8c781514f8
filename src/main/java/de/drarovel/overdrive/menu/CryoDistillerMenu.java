package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.block.distiller.CryoDistillerEntity;
import de.drarovel.overdrive.index.ODMenuTypes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Slotless menu for the cryo distiller. quickMoveStack has nothing to move, and stillValid closes
 * the menu once the distiller is gone or the player is out of reach.
 */
public class CryoDistillerMenu extends AbstractContainerMenu {
    private final CryoDistillerEntity be;

    public CryoDistillerMenu(int id, Inventory inv, CryoDistillerEntity be) {
        super(ODMenuTypes.CRYO_DISTILLER_MENU.get(), id);
        this.be = be;
    }

    public CryoDistillerMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // A missing block entity at the sent position yields a null be. One of another type throws
        // ClassCastException.
        this(id, inv, (CryoDistillerEntity) inv.player.level().getBlockEntity(buf.readBlockPos()));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(be, player);
    }

    public CryoDistillerEntity getBlockEntity() {
        return be;
    }
}
