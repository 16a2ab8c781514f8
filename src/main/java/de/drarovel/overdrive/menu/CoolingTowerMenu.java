package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.block.coolingtower.CoolingTowerControllerEntity;
import de.drarovel.overdrive.index.ODMenuTypes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Slotless menu for the cooling tower controller. quickMoveStack has nothing to move, and
 * stillValid closes the menu once the controller is gone or the player is out of reach.
 */
public class CoolingTowerMenu extends AbstractContainerMenu {
    private final CoolingTowerControllerEntity be;

    public CoolingTowerMenu(int id, Inventory inv, CoolingTowerControllerEntity be) {
        super(ODMenuTypes.COOLING_TOWER_MENU.get(), id);
        this.be = be;
    }

    public CoolingTowerMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // If no block entity exists at the sent position, be is null, and the screen checks for
        // that. A block entity of another type throws ClassCastException.
        this(id, inv, (CoolingTowerControllerEntity) inv.player.level().getBlockEntity(buf.readBlockPos()));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(be, player);
    }

    public CoolingTowerControllerEntity getBlockEntity() {
        return be;
    }
}
