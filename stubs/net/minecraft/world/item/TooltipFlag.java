// Stand-in for the host's net.minecraft.world.item.TooltipFlag: only what the mod calls, not the real thing.
package net.minecraft.world.item;


public interface TooltipFlag {
}
