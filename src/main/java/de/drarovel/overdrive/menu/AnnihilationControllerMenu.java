/*
 * Carries an annihilation controller's state from the server block entity to the client GUI
 * through 31 int data slots. The anonymous ContainerData reads each slot from the block entity. It
 * splits longs into two halves, scales fractional values by ten, and turns fluids and antimatter
 * types into registry ids and list indices. The menu's data array is written only through set, and
 * every synced getter reads that array and undoes the encoding. Both sides must therefore agree on
 * slot numbers and on the order of the antimatter list. The client constructor finds the block
 * entity from a position read off the buffer and then runs the same setup.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.antimatter.AntimatterStack;
import de.drarovel.overdrive.antimatter.ODAntimatters;
import de.drarovel.overdrive.block.annihilation.AnnihilationControllerEntity;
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
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;

public class AnnihilationControllerMenu extends AbstractContainerMenu {

    /**
     * Null when the client finds no block entity at the buffer position; get then reports 0 for
     * every slot and getFuelCap uses its fallback.
     */
    private final AnnihilationControllerEntity be;
    /** Buffer for the synced data slots, written through ContainerData.set and read by the getters below. */
    private final int[] data = new int[31];

    // Server-side
    public AnnihilationControllerMenu(int id, Inventory inv, AnnihilationControllerEntity be) {
        super(ODMenuTypes.ANNIHILATION_CONTROLLER_MENU.get(), id);
        this.be = be;

        // getCount is taken from the data array, so the slot count and the highest case in get
        // stay in step only while both use 31.
        addDataSlots(new ContainerData() {
            @Override
            public int get(int i) {
                if (be == null) {
                    return 0;
                }
                return switch (i) {
                    // Low half of the 64-bit energy; for 5,000,000,000 this is 705,032,704 and
                    // slot 1 carries the high half, 1.
                    case 0 -> (int) (be.getEnergyStoredLong() & 0xFFFFFFFFL);
                    // Unsigned shift so the high half arrives without sign extension;
                    // getEnergyLong rejoins slots 1 and 0.
                    case 1 -> (int) (be.getEnergyStoredLong() >>> 32);
                    case 2 -> (int) be.getCoreTemp();
                    // Vacuum is sent in tenths and truncated, so 87.46 becomes 874 and reads back
                    // as 87.4.
                    case 3 -> (int) (be.getVacuumPercent()*10.0F);
                    case 4 -> be.getCoolantStack().getAmount();
                    case 5 -> be.getCoolantCapacity();
                    case 6 -> be.getSteamStack().getAmount();
                    case 7 -> be.getSteamCapacity();
                    case 8 -> be.isValidStructure() ? 1 : 0;
                    case 9 -> be.isActive() ? 1 : 0;
                    case 10 -> be.isEnabled() ? 1 : 0;
                    // Burn rate is rounded to tenths and clamped to the int range, e.g. 1.26
                    // becomes 13 and reads back as 1.3.
                    case 11 -> (int) Math.min(Integer.MAX_VALUE, Math.round(be.getBurnRate()*10.0));
                    case 12 -> be.getLastCellPorts();
                    case 13 -> be.getLastVacuumPorts();
                    case 14 -> be.getLastCoolantPorts();
                    case 15 -> be.getLastSteamPorts();
                    case 16 -> be.getLastEnergyPorts();
                    case 17 -> be.getLastHeavy();
                    case 18 -> be.getFuelAntiprotonStack().amount();
                    case 19 -> be.getFuelPositronStack().amount();
                    case 20 -> be.getIdleCode();
                    // Fluids travel as registry ids with -1 for empty, so the client can rebuild a
                    // FluidStack without sending the stack itself.
                    case 21 -> AnnihilationControllerMenu.fluidId(be.getCoolantStack());
                    case 22 -> AnnihilationControllerMenu.fluidId(be.getSteamStack());
                    case 23 -> AnnihilationControllerMenu.antimatterColor(be.getFuelAntiprotonStack());
                    case 24 -> AnnihilationControllerMenu.antimatterColor(be.getFuelPositronStack());
                    // Generation uses the same split as energy, but its halves sit in slots 25
                    // (low) and 28 (high).
                    case 25 -> (int) (be.getLastGenerationLong() & 0xFFFFFFFFL);
                    case 26 -> be.getFuelAntiprotonCapacity();
                    case 27 -> be.getFuelPositronCapacity();
                    case 28 -> (int) (be.getLastGenerationLong() >>> 32);
                    // Sends a position in ODAntimatters.getTypes(); the client looks it up in its
                    // own copy of that list.
                    case 29 -> AnnihilationControllerMenu.antimatterTypeIndex(be.getFuelAntiprotonStack());
                    case 30 -> AnnihilationControllerMenu.antimatterTypeIndex(be.getFuelPositronStack());
                    default -> 0;
                };
            }

            @Override
            public void set(int i, int val) {
                // Indices outside the array are ignored rather than throwing.
                if (i >= 0 && i < data.length) {
                    data[i] = val;
                }
            }

            @Override
            public int getCount() {
                return data.length;
            }
        });
    }

    // Client-side
    public AnnihilationControllerMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // Delegates to the server constructor, so the data slots are registered the same way on
        // both sides.
        this(id, inv, (AnnihilationControllerEntity) inv.player.level().getBlockEntity(buf.readBlockPos()));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // The menu adds no item slots, so shift-click always moves nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(be, player);
    }

    public AnnihilationControllerEntity getBlockEntity() {
        return be;
    }

    /**
     * Int getter. Will clamp at Integer.MAX_VALUE.
     */
    public int getEnergy() {
        // For example, 5,000,000,000 stored reports 2,147,483,647 here.
        return (int) Math.min(Integer.MAX_VALUE, getEnergyLong());
    }

    /**
     * Int getter. Will always return Integer.MAX_VALUE.
     */
    public int getMaxEnergy() {
        return Integer.MAX_VALUE;
    }

    /**
     * The current energy buffer
     */
    public long getEnergyLong() {
        // Client: combine two 32-bit ints from synced data
        return ((long) data[1] << 32) | (data[0] & 0xFFFFFFFFL);
    }

    /**
     * A fixed constant, not synced.
     */
    public long getMaxEnergyLong() {
        return 16_000_000_000_000L;
    }
    /**
     * Masking the low half keeps its sign bit out of the high half: slot 25 = -1 and slot 28 = 0
     * give 4,294,967,295, not -1.
     */
    public long getGenerationLong() {
        // Client: combine two 32-bit ints from synced data
        return ((long) data[28] << 32) | (data[25] & 0xFFFFFFFFL);
    }

    public int getTemp() {
        return data[2];
    }

    public float getVacuum() {
        return data[3] / 10.0f;
    }

    public int getCoolantAmount() {
        return data[4];
    }

    public int getCoolantCap() {
        return data[5];
    }

    public int getSteamAmount() {
        return data[6];
    }

    public int getSteamCap() {
        return data[7];
    }

    public boolean isValid() {
        // A slot is true only when it holds exactly 1.
        return data[8] == 1;
    }

    public boolean isActiveSynced() {
        return data[9] == 1;
    }

    public boolean isEnabledSynced() {
        return data[10] == 1;
    }

    public double getBurnRateSynced() {
        return data[11] / 10.0;
    }

    public int getLastCellSynced() {
        return data[12];
    }

    public int getLastVacSynced() {
        return data[13];
    }

    public int getLastCoolSynced() {
        return data[14];
    }

    public int getLastSteamSynced() {
        return data[15];
    }

    public int getLastEnergySynced() {
        return data[16];
    }

    public int getLastHeavySynced() {
        return data[17];
    }

    public int getFuelAntiprotonSynced() {
        return data[18];
    }

    public int getFuelPositronSynced() {
        return data[19];
    }

    public int getIdleCode() {
        return data[20];
    }
    /** Fuel tank capacity from the block entity, 10000 when there is none. */
    public int getFuelCap() {
        // Reads the block entity directly instead of a synced slot.
        return be != null ? be.getFuelCapacity() : 10000;
    }

    /** Synced per-slot caps. Fallback to the global cap if the
     *  server hasn't sent a value yet. */
    public int getFuelAntiprotonCap() {
        // Zero counts as not yet synced, so a real capacity of 0 also falls back to getFuelCap.
        return data[26] > 0 ? data[26] : getFuelCap();
    }

    public int getFuelPositronCap() {
        return data[27] > 0 ? data[27] : getFuelCap();
    }

    /** Index into {@link ODAntimatters#getTypes()}, or -1 if the slot is empty. */
    private static int antimatterTypeIndex(AntimatterStack s) {
        if (s == null || s.type() == null) {
            return -1;
        }
        // indexOf gives -1 for a type absent from the list, which the client treats the same as an
        // empty slot.
        return ODAntimatters.getTypes().indexOf(s.type());
    }

    /** Resolves a synced type index back to the live {@link Antimatter}, or null when unset. */
    private Antimatter antimatterType(int idx) {
        List<Antimatter> types = ODAntimatters.getTypes();
        // An out-of-range index, including the -1 sent for empty, yields null.
        if (idx < 0 || idx >= types.size()) {
            return null;
        }
        return types.get(idx);
    }

    /** Fuel type resolved through the current antimatter list. */
    public Antimatter getFuelAntiprotonType() {
        return antimatterType(data[29]);
    }

    public Antimatter getFuelPositronType() {
        return antimatterType(data[30]);
    }

    private static int antimatterColor(AntimatterStack s) {
        // Empty or untyped stacks report color 0.
        return s != null && s.type() != null ? s.type().color() : 0;
    }

    /** Fluid registry id, or -1 if the stack is empty. */
    private static int fluidId(FluidStack s) {
        return s.isEmpty() ? -1 : BuiltInRegistries.FLUID.getId(s.getFluid());
    }

    /** Rebuilds a client-side {@link FluidStack} from synced id + amount. */
    private static FluidStack stackById(int id, int amount) {
        // Either a missing id or a zero amount yields an empty stack, so a fluid left over with no
        // amount is not shown.
        if (id < 0 || amount <= 0) {
            return FluidStack.EMPTY;
        }
        Fluid f = BuiltInRegistries.FLUID.byId(id);
        // An id that does not resolve, or that resolves to the empty fluid, also gives an empty
        // stack.
        return (f == null || f == Fluids.EMPTY) ? FluidStack.EMPTY : new FluidStack(f, amount);
    }

    public FluidStack getCoolantFluidStack() {
        // Pairs the coolant fluid id in slot 21 with the coolant amount in slot 4.
        return stackById(data[21], data[4]);
    }

    public FluidStack getSteamFluidStack() {
        return stackById(data[22], data[6]);
    }

    /** Hover name of the stack, or the fallback text when it is empty. */
    public static String fluidName(FluidStack fluid, String empty) {
        return fluid.isEmpty() ? empty : fluid.getHoverName().getString();
    }

    /** ARGB color of the current antiproton fuel type (0 when unset). */
    public int getFuelAntiprotonColor() {
        return data[23];
    }

    public int getFuelPositronColor() {
        return data[24];
    }

    /** Display name resolved from the local antimatter list. */
    public String getFuelAntiprotonName() {
        return typeName(data[29]);
    }

    public String getFuelPositronName() {
        return typeName(data[30]);
    }

    private static String typeName(int idx) {
        // Unlike antimatterType, which returns null, an unset or unknown index gives an empty
        // string.
        if (idx < 0) {
            return "";
        }
        List<Antimatter> types = ODAntimatters.getTypes();
        if (idx >= types.size()) {
            return "";
        }
        return types.get(idx).displayName().getString();
    }

    /** Low 32 bits of the last generation, as synced for the GUI. */
    public int getGenerationSynced() {
        // Only the low half, so values of 2^31 or more show up as negative here; getGenerationLong
        // gives the full value.
        return data[25];
    }

}
