// Stand-in for the host's net.minecraft.world.entity.player.Player: inventory, open menu, game mode and chat lines.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

/**
 * Eye height is fixed at 1.62 whatever the pose, whereas the real player's eye height drops while
 * crouching, and chat messages are stored instead of shown.
 */
public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    protected GameType gameMode = GameType.SURVIVAL;
    /** Stand-in: every message shown through displayClientMessage. */
    public final List<Component> messages = new ArrayList<>();

    protected Player(Level level) {
        super(level);
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide, this);
        this.containerMenu = inventoryMenu;
    }

    @Override
    public float getEyeHeight() { return 1.62f; }

    public Inventory getInventory() { return inventory; }
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }

    public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    public boolean hasContainerOpen() { return containerMenu != inventoryMenu; }

    /** Opens a menu whose extra data is the block position (what the loader's openMenu(provider, pos) sends). */
    public void openMenu(MenuProvider provider, BlockPos pos) { openMenu(provider, buf -> buf.writeBlockPos(pos)); }

    public OptionalInt openMenu(MenuProvider provider) { return openMenu(provider, buf -> {}); }

    /** Only a ServerPlayer opens menus; elsewhere nothing happens. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) { return OptionalInt.empty(); }

    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }
}
