// Stand-in for the host's net.minecraft.world.inventory.InventoryMenu: only what the mod calls, not the real thing.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;

public class InventoryMenu extends AbstractContainerMenu {
    public static final ResourceLocation BLOCK_ATLAS = null;
}
