// Stand-in for the host's net.minecraft.client.renderer.block.model.ItemOverrides: only what the mod calls, not the real thing.
package net.minecraft.client.renderer.block.model;


public class ItemOverrides {
    public static final ItemOverrides EMPTY = null;
}
