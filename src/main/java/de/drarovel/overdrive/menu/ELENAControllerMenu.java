/*
 * Server-side container for the ELENA controller that exposes its machine state as 13 synced
 * integers and no item slots. The anonymous ContainerData reads live values from the block entity
 * when the server sends updates, and on the client the vanilla data-slot sync calls set, storing
 * them in the data array. The public accessors decode that array, so they only reflect synced
 * values on the client. The buffer constructor rebuilds the menu on the client by looking up the
 * block entity at a position read from the buffer.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.block.elena.ELENAControllerEntity;
import de.drarovel.overdrive.index.ODMenuTypes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;

/**
 * Synchronised ContainerData layout (13 ints):
 *   [0]  energy low word
 *   [1]  energy high word
 *   [2]  valid structure flag (0/1)
 *   [3]  active flag (0/1)
 *   [4]  progress ticks
 *   [5]  hologram enabled (0/1)
 *   [6]  vacuum level × 1000
 *   [7]  max progress ticks
 *   [8]  energy rate
 *   [9]  charge scaled (read back clamped to 0-200)
 *  [10]  charge progress ticks elapsed
 *  [11]  charge total ticks
 *  [12]  production rate per tick × 100 (integer)
 */
public class ELENAControllerMenu extends AbstractContainerMenu {

    private final ELENAControllerEntity blockEntity;
    /**
     * Receives synced values through set; the accessors below read only from here, never from the
     * block entity.
     */
    private final int[] data = new int[13];

    public ELENAControllerMenu(int containerId, Inventory playerInv, ELENAControllerEntity be) {
        super(ODMenuTypes.ELENA_CONTROLLER_MENU.get(), containerId);
        this.blockEntity = be;

        addDataSlots(new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    // The long energy value is split into two ints, e.g. 5,000,000,000 becomes
                    // high word 1 and low word 705,032,704.
                    case 0 -> (int) (be.getEnergyStoredLong() & 0xFFFFFFFFL);
                    case 1 -> (int) (be.getEnergyStoredLong() >>> 32);
                    case 2 -> be.isValidStructure() ? 1 : 0;
                    case 3 -> be.isActive() ? 1 : 0;
                    case 4 -> be.getProgressTicks();
                    case 5 -> be.isHologramEnabled() ? 1 : 0;
                    // Scaled and truncated, e.g. a vacuum level of 0.4567 becomes 456.
                    case 6 -> (int) (be.getVacuumLevel() * 1000f);
                    case 7 -> be.getMaxProgressTicks();
                    case 8 -> be.getEnergyRate();
                    case 9 -> be.getChargeScaled();
                    case 10 -> be.getChargeTicksElapsed();
                    case 11 -> be.getChargeTicksTotal();
                    // Rounded, so 1.234 per tick is sent as 123.
                    case 12 -> (int) Math.round(be.getProductionPerTick() * 100.0);
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
                // Out-of-range indices are ignored instead of throwing.
                if (index >= 0 && index < data.length) data[index] = value;
            }

            @Override
            public int getCount() {
                return data.length;
            }
        });
    }

    public ELENAControllerMenu(int containerId, Inventory playerInv, RegistryFriendlyByteBuf buffer) {
        // The position must be the first value in the buffer, and the block entity there is cast
        // to the controller type.
        this(containerId, playerInv,
                (ELENAControllerEntity) playerInv.player.level().getBlockEntity(buffer.readBlockPos()));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slot) {
        // Shift-clicking moves nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // The vanilla helper checks that the block entity is still present and the player is
        // within reach of it.
        return Container.stillValidBlockEntity(blockEntity, player);
    }

    public ELENAControllerEntity getBlockEntity() {
        return blockEntity;
    }

    // ---- Synced value accessors ----

    public long getEnergyLong() {
        // The low word is masked so its sign bit does not spread into the high half, e.g. a low
        // word of -1 contributes 4,294,967,295.
        return ((long) data[1] << 32) | (data[0] & 0xFFFFFFFFL);
    }

    /**
     * Fixed constant, not synced.
     */
    public long getMaxEnergyLong() {
        return 10000000000L;
    }

    public int getMaxRate() {
        return 100000000;
    }

    public boolean isValidStructure() {
        return data[2] == 1;
    }

    public boolean isActive() {
        return data[3] == 1;
    }

    public int getProgressTicks() {
        return data[4];
    }

    public boolean isHologramEnabled() {
        return data[5] == 1;
    }

    public int getEnergyScaled(int maxHeight) {
        long max = getMaxEnergyLong();
        if (max <= 0) return 0;
        // Multiplied as a long before dividing, e.g. 5e9 stored with maxHeight 50 gives 5e9 × 50 /
        // 1e10 = 25.
        return (int) (getEnergyLong() * maxHeight / max);
    }

    public int getVacuumLevel() {
        return data[6];
    }   // raw value × 1000, divide by 1000 for fraction

    public int getVacuumScaled(int maxHeight) {
        // E.g. 456 with maxHeight 50 gives 22.
        return getVacuumLevel() * maxHeight / 1000;
    }

    public int getMaxProgressTicks() {
        return data[7];
    }

    public int getEnergyRateSynced() {
        return data[8];
    }

    public int getChargeScaled() {
        // Clamped into 0 to 200 on read.
        return Math.min(200, Math.max(0, data[9]));
    }

    public int getChargeTicksElapsed() {
        return Math.max(0, data[10]);
    }

    public int getChargeTicksTotal() {
        // Kept at least 1, so dividing elapsed by total never divides by zero.
        return Math.max(1, data[11]);
    }

    public double getProductionPerTickSynced() {
        // Undoes the ×100 scaling, e.g. 123 becomes 1.23.
        return data[12] / 100.0;
    }
}
