/*
 * Exposes the controller block entity's state to its screen as thirteen container data slots. On
 * the server, get reads live entity values for syncing; on the client, set stores each received
 * value in the data array, which every getter below decodes. The second constructor is the client
 * path: it reads the block position from the opening buffer and looks the entity up in the client
 * level.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.block.ad.ADControllerEntity;
import de.drarovel.overdrive.index.ODMenuTypes;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;

public class ADControllerMenu extends AbstractContainerMenu {

    private final ADControllerEntity blockEntity;
    /**
     * Stored values stay encoded: energy spans indices 0 and 1, while 6 and 12 are fixed-point.
     */
    private final int[] data = new int[13]; // 0=energyLow, 1=energyHigh, 2=valid, 3=active, 4=progress, 5=holo, 6=vacuum*1000, 7=maxProg, 8=rate, 9=chargeScaled, 10=chargeElapsed, 11=chargeTotal, 12=production*100

    public ADControllerMenu(final int id, final Inventory inv, final ADControllerEntity blockEntity) {
        super(ODMenuTypes.AD_CONTROLLER_MENU.get(), id);
        this.blockEntity = blockEntity;

        addDataSlots(new ContainerData() {
            @Override public int get(int idx) {
                return switch (idx) {
                    // Energy is split into its low and high 32 bits, so 5,000,000,000 FE is sent
                    // as 705,032,704 and 1.
                    case 0 -> (int) (blockEntity.getEnergyStoredLong() & 0xFFFFFFFFL);
                    case 1 -> (int) (blockEntity.getEnergyStoredLong() >>> 32);
                    case 2 -> blockEntity.isValidStructure() ? 1 : 0;
                    case 3 -> blockEntity.isActive() ? 1 : 0;
                    case 4 -> blockEntity.getProgressTicks();
                    case 5 -> blockEntity.isHologramEnabled() ? 1 : 0;
                    case 6 -> (int)(blockEntity.getVacuumLevel() * 1000f);
                    case 7 -> blockEntity.getMaxProgressTicks();
                    case 8 -> blockEntity.getEnergyRate();
                    case 9 -> blockEntity.getChargeScaled();
                    case 10 -> blockEntity.getChargeTicksElapsed();
                    case 11 -> blockEntity.getChargeTicksTotal();
                    case 12 -> (int) Math.round(blockEntity.getProductionPerTick() * 100.0);
                    default -> 0;
                };
            }
            @Override public void set(int idx, int value) {
                if (idx >= 0 && idx < data.length) data[idx] = value;
            }
            @Override public int getCount() { return data.length; }
        });
    }

    public ADControllerMenu(final int id, final Inventory inv, final RegistryFriendlyByteBuf extra) {
        // The block position must be the first value written to the opening buffer.
        this(id, inv, (ADControllerEntity) inv.player.level().getBlockEntity(extra.readBlockPos()));
    }

    @Override
    public ItemStack quickMoveStack(final Player player, final int index) { return ItemStack.EMPTY; }

    @Override
    public boolean stillValid(final Player player) { return Container.stillValidBlockEntity(blockEntity, player); }

    public ADControllerEntity getBlockEntity() { return this.blockEntity; }

    // Energy getters (split into two ints)
    public long getEnergyLong() { return ((long)data[1] << 32) | (data[0] & 0xFFFFFFFFL); }
    public long getMaxEnergyLong() { return 20_000_000_000L; }
    public int getMaxRate() { return 200_000_000; }
    public boolean isValidStructure() { return data[2] == 1; }
    public boolean isActive() { return data[3] == 1; }
    public int getProgressTicks() { return data[4]; }
    public boolean isHologramEnabled() { return data[5] == 1; }
    /**
     * Computed in long against the fixed 20 billion cap: 10,000,000,000 FE with max 50 gives 25.
     */
    public int getEnergyScaled(int max) { long mx = getMaxEnergyLong(); if (mx <= 0) return 0; return (int)(getEnergyLong() * max / mx); }
    public int getVacuumLevel() { return data[6]; }
    /**
     * Maps vacuum 0 to 1000 onto 0 to max: 500 with max 42 gives 21.
     */
    public int getVacuumScaled(int max) { return (getVacuumLevel() * max) / 1000; }
    public int getMaxProgressTicks() { return data[7]; }
    public int getEnergyRateSynced() { return data[8]; }
    public int getChargeScaled() { return Math.min(200, Math.max(0, data[9])); }
    public int getChargeTicksElapsed() { return Math.max(0, data[10]); }
    /**
     * Never below 1, so callers can divide by it.
     */
    public int getChargeTicksTotal() { return Math.max(1, data[11]); }
    /**
     * Undoes the times-100 rounding: 123 reads as 1.23.
     */
    public double getProductionPerTickSynced() { return data[12] / 100.0; }
}
