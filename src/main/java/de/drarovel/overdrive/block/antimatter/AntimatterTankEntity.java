package de.drarovel.overdrive.block.antimatter;

import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.antimatter.AntimatterTank;
import de.drarovel.overdrive.antimatter.IAntimatterHandler;
import de.drarovel.overdrive.antimatter.ODAntimatters;
import de.drarovel.overdrive.config.ODConfig;
import de.drarovel.overdrive.index.ODBlockEntities;
import de.drarovel.overdrive.index.ODItems;
import de.drarovel.overdrive.item.AntimatterCellItem;
import de.drarovel.overdrive.menu.AntimatterTankMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Single-tank storage with a two-slot cell inventory: slot 0 takes cells, slot 1 only receives
 * results. Handler calls go to the inner tank, except when the creative flag is set.
 */
public class AntimatterTankEntity extends BlockEntity implements IAntimatterHandler, MenuProvider {
    public static final int INPUT_SLOT = 0;
    public static final int OUTPUT_SLOT = 1;

    /**
     * Capacity is taken from config at construction; loadAdditional overwrites it when a saved
     * capacity exists.
     */
    private final AntimatterTank tank = new AntimatterTank(ODConfig.ANTIMATTER_TANK_CAPACITY.get());

    /**
     * Administrator tank flag. Creative tanks act as an infinite source and sink for their
     * stored type: matching inserts are accepted and discarded, extracts never deplete the tank.
     */
    private boolean creative;

    private final ItemStackHandler items = new ItemStackHandler(2) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            if (level != null) {
                // Flag 3 updates neighbors and sends the change to clients, so open menus and
                // renderers see the new contents.
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Rejects player and automation inserts only; setStackInSlot does not check
            // isItemValid, so results can still be placed in slot 1.
            if (slot == 1) return false; // output slot is fill/empty result only
            return stack.getItem() instanceof AntimatterCellItem;
        }
    };

    public AntimatterTankEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.ANTIMATTER_TANK.get(), pos, state);
    }

    /**
     * Server tick: processes the cell in the input slot.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, AntimatterTankEntity entity) {
        if (level.isClientSide) return;

        entity.processCell();
    }

    /**
     * Cell exchange. An empty cell in the input slot is filled from the tank, a filled cell is
     * emptied into it. The result goes to the output slot, which must be empty, and one cell
     * of the input stack is consumed.
     */
    public void processCell() {
        ItemStack in = items.getStackInSlot(INPUT_SLOT);
        if (in.isEmpty()) return;

        if (!(in.getItem() instanceof AntimatterCellItem cell)) return;

        // Results never stack: nothing happens until slot 1 is emptied.
        if (!items.getStackInSlot(OUTPUT_SLOT).isEmpty()) return;

        int inCount = in.getCount();
        int cellAmount = cell.getAmount(in);
        Antimatter cellType = cell.getType(in);

        // A cell holding zero or less counts as empty and goes down the fill path.
        if (cellAmount <= 0) {
            fillCell(cell, in, inCount, cellType);
        } else {
            emptyCell(cell, in, inCount, cellAmount, cellType);
        }

        setChanged();
    }

    /**
     * Fills an empty cell from the tank. The extracted amount is
     * {@code min(capacity, tank amount)}; an extract of nothing leaves the input untouched.
     */
    private void fillCell(AntimatterCellItem cell, ItemStack in, int inCount, @Nullable Antimatter cellType) {
        var tankType = tank.getAntimatterInTank(0);
        if (tankType == null || tank.getAmount(0) <= 0) return;
        // A type hint on the cell must match the tank's type.
        if (cellType != null && !cellType.equals(tankType)) return;

        int request = Math.min(cell.getCapacity(), tank.getAmount(0));
        if (request <= 0) return;

        // Goes through the handler, so a creative tank is never depleted; the slot writes below fire
        // onContentsChanged, which marks the tank dirty and syncs it.
        int extracted = extractAntimatter(0, request, false);
        if (extracted <= 0) return;

        // A fresh single stack of the type-specific cell item; the input item is not reused.
        ItemStack filled = new ItemStack(ODItems.getCellFor(tankType));
        cell.setContent(filled, tankType, extracted);

        takeOneCell(in, inCount);
        items.setStackInSlot(OUTPUT_SLOT, filled);
    }

    /**
     * Empties a filled cell into the tank. Full or wrong-typed tanks reject the transfer,
     * leaving the cell untouched.
     */
    private void emptyCell(AntimatterCellItem cell, ItemStack in, int inCount, int cellAmount, @Nullable Antimatter cellType) {
        if (cellType == null || cellAmount <= 0) return;

        var tankType = tank.getAntimatterInTank(0);
        if (tankType != null && !tankType.equals(cellType)) return;

        int fillRequest = cellAmount;
        int available = tank.getCapacity(0) - tank.getAmount(0);
        // All or nothing: a cell is emptied only when its whole content fits, e.g. 900 free
        // rejects a 1000 cell. A creative tank takes any cell of its type.
        if (available < fillRequest && !creative) return;

        int inserted = insertAntimatter(0, cellType, fillRequest, false);
        if (inserted < fillRequest) return; // tank accepted less than requested: bail out

        ItemStack empty = new ItemStack(ODItems.EMPTY_ANTIMATTER_CELL.get());

        takeOneCell(in, inCount);
        items.setStackInSlot(OUTPUT_SLOT, empty);
    }

    /**
     * Removes one cell from the input slot: with {@code inCount > 1} the stack is shrunk by one,
     * otherwise the input slot becomes empty.
     */
    private void takeOneCell(ItemStack in, int inCount) {
        // inCount was read before any change. Writing the shrunk stack back fires
        // onContentsChanged.
        if (inCount > 1) {
            in.shrink(1);
            items.setStackInSlot(INPUT_SLOT, in);
        } else {
            items.setStackInSlot(INPUT_SLOT, ItemStack.EMPTY);
        }
    }

    // ===== IAntimatterHandler delegation =====

    @Override
    public int getTanks() {
        return tank.getTanks();
    }

    @Override
    public @Nullable Antimatter getAntimatterInTank(int tankIndex) {
        return tank.getAntimatterInTank(tankIndex);
    }

    @Override
    public int getAmount(int tankIndex) {
        return tank.getAmount(tankIndex);
    }

    @Override
    public int getCapacity(int tankIndex) {
        return tank.getCapacity(0);
    }

    @Override
    public int insertAntimatter(int tankIndex, @Nullable Antimatter type, int amount, boolean simulate) {
        // Simulate and execute return the same value, since nothing is stored either way.
        if (creative) {
            // Infinite sink: accept and discard the offered amount of the stored type, touch nothing.
            return type != null && type.equals(tank.getAntimatterInTank(0)) ? amount : 0;
        }
        int inserted = tank.insertAntimatter(tankIndex, type, amount, simulate);
        // Marks dirty and syncs only on a real, non-simulated change.
        if (inserted > 0 && !simulate) {
            setChanged();
            if (level != null) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        }
        return inserted;
    }

    @Override
    public int extractAntimatter(int tankIndex, int amount, boolean simulate) {
        if (creative) {
            // Infinite source: hand out the requested amount without ever depleting the tank.
            return tank.getAmount(0) > 0 ? amount : 0;
        }
        int extracted = tank.extractAntimatter(tankIndex, amount, simulate);
        if (extracted > 0 && !simulate) {
            setChanged();
            if (level != null) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        }
        return extracted;
    }

    /** Applies the admin flag and pushes a client update. */
    public void setCreative(boolean creative, @Nullable Antimatter type) {
        this.creative = creative;
        // Enabling refills the tank to the configured capacity with the given type; disabling
        // leaves the contents as they are.
        if (creative) {
            tank.setCapacity(ODConfig.ANTIMATTER_TANK_CAPACITY.get());
            tank.setContent(type, tank.getCapacity(0));
        }
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    public boolean isCreative() {
        return creative;
    }

    public AntimatterTank getTank() {
        return tank;
    }

    public ItemStackHandler getItemHandler() {
        return items;
    }

    public ItemStack getInputStack() {
        return items.getStackInSlot(INPUT_SLOT);
    }

    public ItemStack getOutputStack() {
        return items.getStackInSlot(OUTPUT_SLOT);
    }

    /** Returns the 0.0-1.0 fill ratio of the tank. */
    public float getFillLevel() {
        int cap = tank.getCapacity(0);
        // Guards division by zero. For example, 2500 of 10000 gives 0.25.
        if (cap <= 0) return 0.0f;
        return (float) tank.getAmount(0) / (float) cap;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.overdrive.antimatter_tank");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        return new AntimatterTankMenu(id, playerInventory, this);
    }

    /** Sends the full saved state to the client. */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client gets the full save tag, items included, so the menu and renderer see the same
        // state.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // These keys must match those read in loadAdditional.
        tag.putInt("amount", tank.getAmount(0));
        if (tank.getAntimatterInTank(0) != null) {
            tag.putString("type", tank.getAntimatterInTank(0).id().toString());
        }
        tag.putInt("capacity", tank.getCapacity(0));
        tag.putBoolean("creative", creative);
        tag.put("items", items.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Without a saved capacity, the config value from construction stays.
        if (tag.contains("capacity")) {
            tank.setCapacity(tag.getInt("capacity"));
        }
        // A missing key reads as false, so older saves load as non-creative.
        creative = tag.getBoolean("creative");
        // Negative saved amounts are clamped to 0.
        int amount = Math.max(0, tag.getInt("amount"));
        Antimatter type = null;
        if (tag.contains("type")) {
            // ResourceLocation.parse throws on a malformed id.
            type = ODAntimatters.get(ResourceLocation.parse(tag.getString("type")));
        }
        // Runs after setCapacity, so the content is applied against the saved capacity.
        tank.setContent(type, amount);
        if (tag.contains("items")) {
            items.deserializeNBT(registries, tag.getCompound("items"));
        }
    }
}
