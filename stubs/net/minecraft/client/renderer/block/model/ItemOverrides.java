// Stand-in for the host's net.minecraft.client.renderer.block.model.ItemOverrides: no overrides.
package net.minecraft.client.renderer.block.model;

public class ItemOverrides {
    public static final ItemOverrides EMPTY = new ItemOverrides();
}
