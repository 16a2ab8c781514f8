/*
 * Holds a hologram block entity's display settings (file list, selected file, offsets, scale,
 * rotations and spin) for an open menu that has no item slots. The server-side constructor
 * receives the block entity directly, while the network constructor reads a block position and
 * looks the entity up in the player's level. The fields start as a copy of the block entity. After
 * applyClientSync, every getter answers from the synced copy instead of reading the block entity
 * live.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.block.hologram.HologramBlockEntity;
import de.drarovel.overdrive.index.ODMenuTypes;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class HologramMenu extends AbstractContainerMenu {

    /**
     * Null when the client lookup finds nothing at the position; no copy is made then, and the
     * getters still reach into it until a sync arrives.
     */
    private final HologramBlockEntity blockEntity;
    private List<String> clientFiles = List.of();
    @Nullable private String clientSelectedFile;
    private double clientOffsetX;
    private double clientOffsetY = 1.0d;
    private double clientOffsetZ;
    private double clientScale = 1.0d;
    private double clientRotationX;
    private double clientRotationY;
    private double clientRotationZ;
    private boolean clientSpin = true;
    /**
     * Set only by applyClientSync; once it is true, every getter returns the client fields.
     */
    private boolean clientSynced;

    public HologramMenu(int containerId, Inventory inventory, HologramBlockEntity blockEntity) {
        super(ODMenuTypes.HOLOGRAM_MENU.get(), containerId);
        this.blockEntity = blockEntity;
        if (blockEntity != null) {
            copyFromBlockEntity();
        }
    }

    public HologramMenu(int containerId, Inventory inventory, RegistryFriendlyByteBuf buffer) {
        // The cast throws if another kind of block entity sits at the read position, while a null
        // lookup passes through to the main constructor.
        this(containerId, inventory,
                (HologramBlockEntity) inventory.player.level().getBlockEntity(buffer.readBlockPos()));
    }

    private void copyFromBlockEntity() {
        // List.copyOf takes an unmodifiable snapshot, so later changes to the block entity's list
        // do not show here, and it throws on a null element.
        this.clientFiles = List.copyOf(blockEntity.getAvailableJsonFiles());
        this.clientSelectedFile = blockEntity.getSelectedHologramFile();
        this.clientOffsetX = blockEntity.getOffsetX();
        this.clientOffsetY = blockEntity.getOffsetY();
        this.clientOffsetZ = blockEntity.getOffsetZ();
        this.clientScale = blockEntity.getScale();
        this.clientRotationX = blockEntity.getRotationX();
        this.clientRotationY = blockEntity.getRotationY();
        this.clientRotationZ = blockEntity.getRotationZ();
        this.clientSpin = blockEntity.getSpin();
    }

    /**
     * Takes the values received from the server, replaces every cached field and marks the menu
     * synced.
     */
    public void applyClientSync(
            List<String> files,
            @Nullable String selectedFile,
            double offsetX,
            double offsetY,
            double offsetZ,
            double scale,
            double rotationX,
            double rotationY,
            double rotationZ,
            boolean spin
    ) {
        this.clientFiles = List.copyOf(files);
        this.clientSelectedFile = selectedFile;
        this.clientOffsetX = offsetX;
        this.clientOffsetY = offsetY;
        this.clientOffsetZ = offsetZ;
        this.clientScale = scale;
        this.clientRotationX = rotationX;
        this.clientRotationY = rotationY;
        this.clientRotationZ = rotationZ;
        this.clientSpin = spin;
        this.clientSynced = true;
    }

    public boolean hasClientSync() {
        return clientSynced;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slot) {
        // With no slots, shift-clicking has nothing to move.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the block entity is gone from the level or the player is out of
        // reach.
        return Container.stillValidBlockEntity(blockEntity, player);
    }

    public List<String> getAvailableFiles() {
        return clientSynced ? clientFiles : blockEntity.getAvailableJsonFiles();
    }

    @Nullable
    public String getSelectedFile() {
        return clientSynced ? clientSelectedFile : blockEntity.getSelectedHologramFile();
    }

    public double getOffsetX() {
        return clientSynced ? clientOffsetX : blockEntity.getOffsetX();
    }

    public double getOffsetY() {
        return clientSynced ? clientOffsetY : blockEntity.getOffsetY();
    }

    public double getOffsetZ() {
        return clientSynced ? clientOffsetZ : blockEntity.getOffsetZ();
    }

    public double getScale() {
        return clientSynced ? clientScale : blockEntity.getScale();
    }

    public double getRotationX() {
        return clientSynced ? clientRotationX : blockEntity.getRotationX();
    }

    public double getRotationY() {
        return clientSynced ? clientRotationY : blockEntity.getRotationY();
    }

    public double getRotationZ() {
        return clientSynced ? clientRotationZ : blockEntity.getRotationZ();
    }

    public boolean getSpin() {
        return clientSynced ? clientSpin : blockEntity.getSpin();
    }

    public HologramBlockEntity getBlockEntity() {
        return blockEntity;
    }
}
