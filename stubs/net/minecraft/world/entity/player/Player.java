// Stand-in for the host's net.minecraft.world.entity.player.Player: only what the mod calls, not the real thing.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.MenuProvider;

public abstract class Player extends LivingEntity {
    public Inventory getInventory() { return null; }
    public boolean isCreative() { return false; }
    public void displayClientMessage(Component a0, boolean a1) {}
    public void openMenu(MenuProvider a0, BlockPos a1) {}
}
