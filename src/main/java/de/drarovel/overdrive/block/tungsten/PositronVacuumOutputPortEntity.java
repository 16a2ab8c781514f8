package de.drarovel.overdrive.block.tungsten;

import de.drarovel.overdrive.antimatter.AntimatterTank;
import de.drarovel.overdrive.block.vacuum.IVacuumNode;
import de.drarovel.overdrive.block.vacuum.VacuumStructures;
import de.drarovel.overdrive.index.ODBlockEntities;
import de.drarovel.overdrive.menu.PositronVacuumOutputPortMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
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
 * Output port of the positron line. The electron gun pushes positrons into its tank and item
 * results into its slot; antimatter pipes pull the positrons, players take the items. It is also a
 * vacuum node whose structure volume is the tungsten line around it.
 */
public class PositronVacuumOutputPortEntity extends BlockEntity implements MenuProvider, IVacuumNode {
    /** Same size as the electron gun's buffer. */
    public static final int TANK_CAPACITY = 500_000;
    public static final int ITEM_SLOTS = 1;

    private final AntimatterTank tank = new AntimatterTank(TANK_CAPACITY);

    private final ItemStackHandler items = new ItemStackHandler(ITEM_SLOTS) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            if (level != null) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        }
    };

    private float vacuum = 0f;
    private long vacuumFedTick = 0L;
    /** Structure volume of the last scan, saved; -1 means none found. */
    private int cachedVolume = -1;

    public PositronVacuumOutputPortEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.POSITRON_VACUUM_OUTPUT_PORT.get(), pos, state);
        tank.setOnChanged(() -> {
            setChanged();
            if (level != null) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        });
    }

    /**
     * Propagation runs on both sides (it returns at once on the client); only the server pushes
     * the update.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, PositronVacuumOutputPortEntity be) {
        IVacuumNode.propagate(be);
        if (!level.isClientSide) {
            level.sendBlockUpdated(pos, state, state, 2);
        }
    }

    public AntimatterTank getTank() {
        return tank;
    }

    public ItemStackHandler getItemHandler() {
        return items;
    }

    /** Inserts as much of the stack as fits, slot by slot, and returns what is left. */
    public ItemStack insertItem(ItemStack stack) {
        ItemStack rest = stack;
        for (int i = 0; i < items.getSlots() && !rest.isEmpty(); i++) {
            rest = items.insertItem(i, rest, false);
        }
        return rest;
    }

    /** True when the whole stack would fit. */
    public boolean canAcceptItem(ItemStack stack) {
        ItemStack rest = stack;
        for (int i = 0; i < items.getSlots() && !rest.isEmpty(); i++) {
            rest = items.insertItem(i, rest, true);
        }
        return rest.isEmpty();
    }

    @Override
    public float getVacuumLevel() { return vacuum; }

    @Override
    public void setVacuumLevel(float v) { vacuum = v; setChanged(); }

    @Override
    public long getVacuumFedTick() { return vacuumFedTick; }

    @Override
    public void setVacuumFedTick(long tick) { vacuumFedTick = tick; }

    @Override
    public int getStructureVolume() {
        // Scanned on every call, so casings placed or broken later are counted.
        Level lvl = getLevel();
        int vol = lvl == null ? 0 : VacuumStructures.tungstenVolume(lvl, getBlockPos());
        cachedVolume = vol > 0 ? vol : -1;
        return Math.max(0, cachedVolume);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.overdrive.positron_vacuum_output_port");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new PositronVacuumOutputPortMenu(id, inv, this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        CompoundTag tankTag = new CompoundTag();
        tank.saveToNBT(tankTag);
        tag.put("tank", tankTag);
        tag.put("items", items.serializeNBT(registries));
        tag.putFloat("vacuum", vacuum);
        tag.putInt("structVolume", cachedVolume);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("tank")) {
            tank.loadFromNBT(tag.getCompound("tank"));
        }
        if (tag.contains("items")) {
            items.deserializeNBT(registries, tag.getCompound("items"));
        }
        vacuum = tag.getFloat("vacuum");
        cachedVolume = tag.contains("structVolume") ? tag.getInt("structVolume") : -1;
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
