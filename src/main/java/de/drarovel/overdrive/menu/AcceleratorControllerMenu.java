/*
 * Mirrors a particle accelerator controller's state into a menu as 19 integer slots for the client
 * screen to read. The constructor fills a local array from the block entity and registers a
 * ContainerData whose get reads the live entity on each call, while set writes into that array.
 * The public getters read only the array, so on the client they return the last synced values.
 * Values that are not plain ints are packed: energy as two 32-bit halves, vacuum in thousandths,
 * production in hundredths, and the antimatter type as a list index.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.antimatter.ODAntimatters;
import de.drarovel.overdrive.block.accelerator.ParticleAcceleratorControllerEntity;
import de.drarovel.overdrive.index.ODMenuTypes;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

public class AcceleratorControllerMenu extends AbstractContainerMenu {
    private final ParticleAcceleratorControllerEntity blockEntity;
    /**
     * Slot layout: 0–1 energy low and high word; 2–5 structure, active, progress and hologram; 6
     * vacuum; 7 rate; 8–10 iridium amount, capacity and fluid id; 11–13 charge; 14–17 antimatter
     * amount, capacity, color and type index; 18 production.
     */
    private final int[] data = new int[19];

    public AcceleratorControllerMenu(int id, Inventory inv, ParticleAcceleratorControllerEntity be) {
        super(ODMenuTypes.ACCELERATOR_CONTROLLER_MENU.get(), id);
        this.blockEntity = be;

        // Energy is a long split into its low and high 32 bits; e.g. 5,000,000,000 gives data[1] =
        // 1 and data[0] = 705,032,704.
        data[0] = (int) (be.getEnergyStoredLong() & 0xFFFF_FFFFL);
        data[1] = (int) (be.getEnergyStoredLong() >>> 32);

        data[2] = be.isValidStructure() ? 1 : 0;
        data[3] = be.isActive() ? 1 : 0;
        data[4] = be.getProgressTicks();
        data[5] = be.isHologramEnabled() ? 1 : 0;
        // Vacuum is stored in thousandths, so 0.5 becomes 500, which the screen shows as 50.0 %.
        data[6] = (int) (be.getVacuumLevel() * 1000F);
        data[7] = be.getEnergyRate();

        data[8] = be.getTargetIridiumAmount();
        data[9] = be.getTargetIridiumCapacity();
        data[10] = BuiltInRegistries.FLUID.getId(be.getTargetIridiumFluid().getFluid());

        data[11] = be.getChargeScaled();
        data[12] = be.getChargeTicksElapsed();
        data[13] = be.getChargeTicksTotal();

        data[14] = be.getOutputAntimatterAmountForDisplay();
        data[15] = be.getOutputAntimatterCapacityForDisplay();
        data[16] = be.getOutputAntimatterForDisplay() == null ? 0 : be.getOutputAntimatterForDisplay().color();
        // No antimatter gives color 0 and index -1, which getOutputAntimatterType maps back to
        // null.
        data[17] = typeIndex(be.getOutputAntimatterForDisplay());

        // Produktion pro Tick, in Hundertsteln synchronisiert
        data[18] = (int) Math.round(be.getProductionPerTick() * 100.0);

        // get reads the block entity fresh on every call, and set stores incoming values in data;
        // the switch must keep the same index order as the fill above.
        addDataSlots(new ContainerData() {
            @Override public int get(int i) {
                return switch (i) {
                    case 0 -> (int) (be.getEnergyStoredLong() & 0xFFFF_FFFFL);
                    case 1 -> (int) (be.getEnergyStoredLong() >>> 32);
                    case 2 -> be.isValidStructure() ? 1 : 0;
                    case 3 -> be.isActive() ? 1 : 0;
                    case 4 -> be.getProgressTicks();
                    case 5 -> be.isHologramEnabled() ? 1 : 0;
                    case 6 -> (int) (be.getVacuumLevel() * 1000F);
                    case 7 -> be.getEnergyRate();

                    case 8 -> be.getTargetIridiumAmount();
                    case 9 -> be.getTargetIridiumCapacity();
                    case 10 -> BuiltInRegistries.FLUID.getId(be.getTargetIridiumFluid().getFluid());

                    case 11 -> be.getChargeScaled();
                    case 12 -> be.getChargeTicksElapsed();
                    case 13 -> be.getChargeTicksTotal();

                    case 14 -> be.getOutputAntimatterAmountForDisplay();
                    case 15 -> be.getOutputAntimatterCapacityForDisplay();
                    case 16 -> be.getOutputAntimatterForDisplay() == null ? 0 : be.getOutputAntimatterForDisplay().color();
                    case 17 -> typeIndex(be.getOutputAntimatterForDisplay());

                    case 18 -> (int) Math.round(be.getProductionPerTick() * 100.0);
                    default -> 0;
                };
            }
            // Out-of-range indices are ignored rather than thrown.
            @Override public void set(int i, int v) { if (i >= 0 && i < data.length) data[i] = v; }
            @Override public int getCount() { return data.length; }
        });
    }

    public AcceleratorControllerMenu(int id, Inventory inv, RegistryFriendlyByteBuf extra) {
        // Reads the block position written into the buffer and looks the controller up in the
        // player's level; the cast needs a controller block entity at that position.
        this(id, inv, (ParticleAcceleratorControllerEntity) inv.player.level().getBlockEntity(extra.readBlockPos()));
    }

    @Override public ItemStack quickMoveStack(Player p, int i) { return ItemStack.EMPTY; }
    @Override public boolean stillValid(Player player) { return Container.stillValidBlockEntity(blockEntity, player); }

    public ParticleAcceleratorControllerEntity getBlockEntity() { return blockEntity; }

    /**
     * Rebuilds the long; masking data[0] stops a low word of 2^31 or more (e.g. 3,000,000,000,
     * stored as -1,294,967,296) from sign-extending over the high word.
     */
    public long  getEnergyLong()    { return ((long) data[1] << 32) | (data[0] & 0xFFFF_FFFFL); }
    /**
     * Fixed limits, not synced from the entity; the screen clamps typed rates to getMaxRate, so
     * its int cast fits.
     */
    public long  getMaxEnergyLong() { return 50_000_000_000L; }
    public int   getMaxRate()       { return 800_000_000; }


    public int  getEnergyRateSynced()   { return data[7]; }
    public int  getIridiumInputSynced() { return data[8]; }
    public int  getIridiumInputCap()    { return data[9]; }
    public Fluid getIridiumFluid()      { return BuiltInRegistries.FLUID.byId(data[10]); }

    public boolean isValidStructure() { return data[2] == 1; }
    public boolean isActive()         { return data[3] == 1; }
    public int getProgressTicks()     { return data[4]; }

    /**
     * Charge is held to 0–200, the scale on which 200 is full; the total floors at 1, which the
     * screen reads as no charge timer.
     */
    public int  getChargeScaled()      { return Math.min(200, Math.max(0, data[11])); }
    public int  getChargeTicksElapsed(){ return Math.max(0, data[12]); }
    public int  getChargeTicksTotal()  { return Math.max(1, data[13]); }

    /**
     * Reverses the hundredths packing: 1.2345 per tick was sent as 123 and reads back as 1.23.
     */
    public double getProductionPerTickSynced() { return data[18] / 100.0; }

    public boolean isHologramEnabled() { return data[5] == 1; }
    /**
     * Fill height is energy * p / max, e.g. 25,000,000,000 with p = 52 gives 26; the product stays
     * well inside a long.
     */
    public int getEnergyScaled(int p) {
        long max = getMaxEnergyLong();
        return max <= 0 ? 0 : (int) (getEnergyLong() * p / max);
    }

    public int getVacuumLevel() { return data[6]; }
    /**
     * Scales thousandths to p pixels: 500 with p = 52 gives 26.
     */
    public int getVacuumScaled(int p) { return getVacuumLevel() * p / 1000; }

    public int getFluidAmountSynced()   { return data[14]; }
    public int getFluidCapacitySynced() { return data[15]; }

    /**
     * Position in ODAntimatters.getTypes(), or -1 for none; client and server must see the list in
     * the same order.
     */
    private static int typeIndex(Antimatter type) {
        if (type == null) return -1;
        return ODAntimatters.getTypes().indexOf(type);
    }
    public Antimatter getOutputAntimatterType() {
        int i = data[17];
        List<Antimatter> list = ODAntimatters.getTypes();
        // Any index outside the list, including -1, yields null.
        return (i >= 0 && i < list.size()) ? list.get(i) : null;
    }

    public int getOutputAntimatterColor() {
        return data[16];
    }

    public int getOutputAmountSynced() {
        return data[14];
    }

    public Fluid getOutputFluid() {
        return BuiltInRegistries.FLUID.byId(data[16]);
    }
}
