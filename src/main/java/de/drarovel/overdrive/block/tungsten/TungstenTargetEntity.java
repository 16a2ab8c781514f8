/*
 * Holds a single mesh slot that the electron gun checks and wears down. The gun calls hasMesh
 * before running and damageMesh after each completed cycle. Every change through the handler and
 * every damage call marks the entity dirty and sends a block update. The full saved state also
 * serves as the client sync tag, and the tick itself does nothing.
 */
package de.drarovel.overdrive.block.tungsten;

import de.drarovel.overdrive.index.ODBlockEntities;
import de.drarovel.overdrive.index.ODItems;
import de.drarovel.overdrive.menu.TungstenTargetMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class TungstenTargetEntity extends BlockEntity implements MenuProvider {

    // Inventory with single slot for tungsten mesh
    private final ItemStackHandler itemHandler = new ItemStackHandler(1) {
        // Every change made through the handler, whether from a menu or from damageMesh clearing
        // the slot, saves and resyncs the block.
        @Override
        protected void onContentsChanged(int slot) {
            TungstenTargetEntity.this.setChanged();
            if (TungstenTargetEntity.this.level != null) {
                TungstenTargetEntity.this.level.sendBlockUpdated(
                        TungstenTargetEntity.this.worldPosition,
                        TungstenTargetEntity.this.getBlockState(),
                        TungstenTargetEntity.this.getBlockState(), 3);
            }
        }
    };

    public TungstenTargetEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.TUNGSTEN_TARGET.get(), pos, state);
    }

    /**
     * Empty tick; all mesh changes come from the gun or from the inventory handler.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, TungstenTargetEntity be) {
        // Does nothing
    }

    /**
     * Checks if the target has a tungsten mesh installed.
     */
    public boolean hasMesh() {
        // Any item other than the tungsten mesh counts as no mesh, so the gun stays idle.
        ItemStack stack = itemHandler.getStackInSlot(0);
        return stack.is(ODItems.TUNGSTEN_MESH.get());
    }

    /**
     * Damages the installed mesh by the specified amount.
     * @return true if mesh still exists after damage, false if destroyed
     */
    public boolean damageMesh(int damage) {
        // On the client or without a level, nothing is damaged and true is returned.
        if (level == null || level.isClientSide) return true;

        ItemStack stack = itemHandler.getStackInSlot(0);
        // An empty or wrong slot also returns true, so true does not prove a mesh is present.
        if (!stack.is(ODItems.TUNGSTEN_MESH.get())) return true;

        // Damage the mesh
        ServerLevel serverLevel = (ServerLevel) level;
        // Applies the damage through the item's durability. When durability runs out, the callback
        // empties the slot, so hasMesh turns false and the gun stops on its next tick.
        stack.hurtAndBreak(
                damage,
                serverLevel,
                null,  // No player
                (item) -> {
                    // Item broke - remove from inventory
                    itemHandler.setStackInSlot(0, ItemStack.EMPTY);
                    setChanged();
                    level.sendBlockUpdated(worldPosition,
                            getBlockState(), getBlockState(), 3);
                }
        );

        setChanged();
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);

        // Reports whether the slot still holds a stack after the damage was applied.
        return !itemHandler.getStackInSlot(0).isEmpty();
    }

    /**
     * Gets the item handler for mesh insertion.
     */
    public IItemHandler getItemHandler() {
        return itemHandler;
    }

    // MenuProvider
    @Override
    public Component getDisplayName() {
        return Component.translatable("container.overdrive.tungsten_target");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new TungstenTargetMenu(containerId, inventory, this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The slot is stored under "Inventory", which loadAdditional reads back.
        tag.put("Inventory", itemHandler.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing entry leaves the slot as it was.
        if (tag.contains("Inventory")) {
            itemHandler.deserializeNBT(registries, tag.getCompound("Inventory"));
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Clients receive the slot contents, so they see the mesh and its damage.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
