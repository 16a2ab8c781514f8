// Stand-in for the host's net.minecraft.world.inventory.tooltip.TooltipComponent: only what the mod calls, not the real thing.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {}
