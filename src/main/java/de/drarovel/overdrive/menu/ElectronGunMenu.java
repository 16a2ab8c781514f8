/*
 * Holds the electron gun's container state as ten ints in data slots, with no item slots. On the
 * server side the anonymous ContainerData reads each value live from the block entity, the
 * container sync carries changed values to the client, and set stores them in the data array that
 * all the getters read. Non-integer values are packed as fixed point and booleans as 1 or 0. The
 * buffer constructor rebuilds the menu on the client by reading a block position and looking up
 * the entity in the player's level.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.block.tungsten.ElectronGunEntity;
import de.drarovel.overdrive.index.ODMenuTypes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;

public class ElectronGunMenu extends AbstractContainerMenu {
    private final ElectronGunEntity blockEntity;
    /**
     * Client-side copy of the synced values, indexed the same as the switch in get.
     */
    private final int[] data = new int[10];

    public ElectronGunMenu(int containerId, Inventory inventory, ElectronGunEntity blockEntity) {
        super(ODMenuTypes.ELECTRON_GUN_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        addDataSlots(new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case 0 -> blockEntity.getEnergyStored();
                    case 1 -> blockEntity.getMaxEnergyStored();
                    // Vacuum is sent as a fixed-point value in thousandths, truncated by the cast;
                    // getVacuumScaled divides by 1000 again.
                    case 2 -> (int) (blockEntity.getVacuumLevel() * 1000.0F);
                    case 3 -> (blockEntity.isHologramEnabled() ? 1 : 0);
                    case 4 -> blockEntity.getAntimatterTank().getAmount(0);
                    case 5 -> blockEntity.getAntimatterTank().getCapacity(0);
                    case 6 -> (blockEntity.isActive() ? 1 : 0);
                    case 7 -> blockEntity.getProgressTicks();
                    case 8 -> blockEntity.getCurrentRecipeProcessTime();
                    // Production is rounded to hundredths, so 0.125 becomes 13 and reads back as
                    // 0.13.
                    case 9 -> (int) Math.round(blockEntity.getProductionPerTick() * 100.0);
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
                // Out-of-range indices are ignored rather than throwing.
                if (index >= 0 && index < data.length) data[index] = value;
            }

            @Override
            public int getCount() {
                return data.length;
            }
        });
    }

    public ElectronGunMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        this(containerId, inventory, (ElectronGunEntity) inventory.player.level().getBlockEntity(buffer.readBlockPos()));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slot) {
        // The menu has no slots, so shift-clicking moves nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(blockEntity, player);
    }

    public ElectronGunEntity getBlockEntity() {
        return blockEntity;
    }

    public int getEnergy() {
        return data[0];
    }

    public int getMaxEnergy() {
        return data[1];
    }

    public int getVacuumLevel() {
        return data[2];
    }

    public boolean isHologramEnabled() {
        return data[3] == 1;
    }

    public int getFluidAmount() {
        return data[4];
    }

    public int getFluidCapacity() {
        return data[5];
    }

    public boolean isActive() {
        return data[6] == 1;
    }

    public int getProgressTicks() {
        return data[7];
    }

    public int getRecipeProcessTime() {
        return data[8];
    }

    public double getProductionPerTickSynced() {
        return data[9] / 100.0;
    }

    public int getEnergyScaled(int max) {
        int maxEnergy = getMaxEnergy();
        // Multiplies in long so a large energy value times max cannot overflow int; with energy
        // 1,000,000 of 2,000,000 and max 44 this returns 22, and a zero maximum returns 0.
        return maxEnergy <= 0 ? 0 : (int) (((long) getEnergy() * max) / maxEnergy);
    }

    public int getVacuumScaled(int max) {
        // Undoes the thousandths scaling: a level of 500 with max 42 gives 21.
        return getVacuumLevel() * max / 1000;
    }

    public int getProgressScaled(int max) {
        int recipeTime = getRecipeProcessTime();
        return recipeTime <= 0 ? 0 : (int) (((long) getProgressTicks() * max) / recipeTime);
    }
}
