// Stand-in for the host's net.minecraft.client.renderer.block.model.ItemTransforms: only what the mod calls, not the real thing.
package net.minecraft.client.renderer.block.model;


public class ItemTransforms {
    public static final ItemTransforms NO_TRANSFORMS = null;
}
