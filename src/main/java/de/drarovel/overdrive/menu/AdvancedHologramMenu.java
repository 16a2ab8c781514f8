/*
 * Backs the advanced hologram screen with a menu that holds a client-side snapshot of the block
 * entity's script text, running and powered flags, script file list and selected file. The
 * snapshot is first copied from the block entity and later replaced by applyClientSync, which also
 * sets a flag. Once that flag is set, every getter returns the snapshot; until then the getters
 * read the block entity directly.
 */
package de.drarovel.overdrive.menu;

import de.drarovel.overdrive.block.advanced_hologram.AdvancedHologramBlockEntity;
import de.drarovel.overdrive.index.ODMenuTypes;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class AdvancedHologramMenu extends AbstractContainerMenu {
    private final AdvancedHologramBlockEntity blockEntity;
    private String clientScriptText;
    private boolean clientRunning;
    private boolean clientPowered;
    private List<String> clientScriptFiles = List.of();
    private String clientSelectedScriptFile;
    /**
     * Set only by applyClientSync and never cleared, so one sync switches every getter to the
     * snapshot for the rest of the menu's life.
     */
    private boolean clientSynced;

    public AdvancedHologramMenu(int id, Inventory inv, AdvancedHologramBlockEntity blockEntity) {
        super(ODMenuTypes.ADVANCED_HOLOGRAM_MENU.get(), id);
        this.blockEntity = blockEntity;
        // Initialisiere Client State aus der BlockEntity (falls vorhanden)
        if (blockEntity != null) {
            // With no block entity the fields keep their defaults, and the getters rely on
            // applyClientSync having run.
            copyFromBlockEntity();
        }
    }

    public AdvancedHologramMenu(int id, Inventory inv, RegistryFriendlyByteBuf extra) {
        this(id, inv, (AdvancedHologramBlockEntity) inv.player.level().getBlockEntity(extra.readBlockPos()));
    }


    private void copyFromBlockEntity() {
        this.clientScriptText = blockEntity.getScriptText();
        this.clientRunning = blockEntity.isRunning();
        this.clientPowered = blockEntity.isPowered();
        this.clientScriptFiles = blockEntity.getAvailableScriptFiles();
        this.clientSelectedScriptFile = blockEntity.getSelectedScriptFile();
    }

    public void applyClientSync(String scriptText, boolean running, boolean powered, List<String> scriptFiles, String selectedScriptFile) {
        this.clientScriptText = scriptText;
        this.clientRunning = running;
        this.clientPowered = powered;
        // A null list becomes empty; otherwise an unmodifiable copy is kept, so later changes to
        // the caller's list do not reach the menu.
        this.clientScriptFiles = scriptFiles == null ? List.of() : List.copyOf(scriptFiles);
        this.clientSelectedScriptFile = selectedScriptFile;
        this.clientSynced = true;
    }

    public boolean hasClientSync() {
        return this.clientSynced;
    }

    public String getScriptText() {
        return clientSynced ? clientScriptText : blockEntity.getScriptText();
    }

    public boolean isRunning() {
        return clientSynced ? clientRunning : blockEntity.isRunning();
    }

    public boolean isPowered() {
        return clientSynced ? clientPowered : blockEntity.isPowered();
    }

    public List<String> getAvailableScriptFiles() {
        return clientSynced ? clientScriptFiles : blockEntity.getAvailableScriptFiles();
    }

    public String getSelectedScriptFile() {
        return clientSynced ? clientSelectedScriptFile : blockEntity.getSelectedScriptFile();
    }


    public AdvancedHologramBlockEntity getBlockEntity() {
        return blockEntity;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return Container.stillValidBlockEntity(blockEntity, player);
    }
}
