/*
 * Slot-less container menu that mirrors eight integers of a vacuum pump block entity to the
 * client: progress, status ordinal, structure flag, hologram flag, stored and maximum energy,
 * volume and energy use. On the server, ContainerData.get reads the live block entity each time
 * the menu syncs. On the client, set stores incoming values in the data array, which every getter
 * reads. The array is filled at construction so the getters return real values before the first
 * sync.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.block.vacuum.VacuumPumpBlockEntity;
import de.drarovel.overdrive.index.ODMenuTypes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;

/**
 * Menu for the Vacuum Pump.
 */
public class VacuumPumpMenu extends AbstractContainerMenu {
    private final VacuumPumpBlockEntity blockEntity;
    /**
     * Indices: 0 progress, 1 status ordinal, 2 valid structure, 3 hologram enabled, 4 energy, 5
     * max energy, 6 volume, 7 energy usage. get, the constructor and the getters must all use this
     * order.
     */
    private final int[] data = new int[8];

    public VacuumPumpMenu(int containerId, Inventory inv, VacuumPumpBlockEntity blockEntity) {
        super(ODMenuTypes.VACUUM_PUMP_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        data[0] = blockEntity.getVacuumProgress();
        data[1] = blockEntity.getStatus().ordinal();
        data[2] = blockEntity.isValidStructure() ? 1 : 0;
        data[3] = blockEntity.isHologramEnabled() ? 1 : 0;
        data[4] = blockEntity.getEnergyStored();
        data[5] = blockEntity.getMaxEnergyStored();
        data[6] = blockEntity.getVolume();
        data[7] = blockEntity.getEnergyUsage();
        this.addDataSlots(new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case 0 -> blockEntity.getVacuumProgress();
                    case 1 -> blockEntity.getStatus().ordinal();
                    case 2 -> blockEntity.isValidStructure() ? 1 : 0;
                    case 3 -> blockEntity.isHologramEnabled() ? 1 : 0;
                    case 4 -> blockEntity.getEnergyStored();
                    case 5 -> blockEntity.getMaxEnergyStored();
                    case 6 -> blockEntity.getVolume();
                    case 7 -> blockEntity.getEnergyUsage();
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
                // Out-of-range indices are ignored rather than thrown.
                if (index >= 0 && index < data.length) {
                    data[index] = value;
                }
            }

            @Override
            public int getCount() {
                return data.length;
            }
        });
    }

    /**
     * Client-side constructor: reads the block position from the opening buffer and casts whatever
     * block entity the client level holds there.
     */
    public VacuumPumpMenu(int containerId, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(containerId, inv, (VacuumPumpBlockEntity) inv.player.level().getBlockEntity(buf.readBlockPos()));
    }

    /**
     * There are no item slots, so shift-click moves nothing.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(blockEntity, player);
    }

    public VacuumPumpBlockEntity getBlockEntity() {
        return blockEntity;
    }

    /**
     * Scales energy by max / maxEnergy for drawing. The long product avoids int overflow:
     * 2,000,000,000 stored times 54 would exceed int range. With 50,000 of 100,000 and a max of 54
     * the result is 27. Returns 0 when the maximum is zero or less.
     */
    public int getEnergyScaled(int max) {
        int maxEnergy = getMaxEnergy();
        if (maxEnergy <= 0) return 0;
        return (int) ((long) getEnergy() * max / maxEnergy);
    }

    public int getVacuumProgress() {
        return data[0];
    }

    public int getVolume() {
        return data[6];
    }

    public int getEnergy() {
        return data[4];
    }

    public int getMaxEnergy() {
        return data[5];
    }

    public int getEnergyUsage() {
        return data[7];
    }

    public int getStatusOrdinal() {
        return data[1];
    }

    public boolean isValidStructure() {
        return data[2] == 1;
    }

    public boolean isHologramEnabled() {
        return data[3] == 1;
    }
}
