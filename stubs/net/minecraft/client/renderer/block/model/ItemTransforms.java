// Stand-in for the host's net.minecraft.client.renderer.block.model.ItemTransforms: no transforms.
package net.minecraft.client.renderer.block.model;

public class ItemTransforms {
    public static final ItemTransforms NO_TRANSFORMS = new ItemTransforms();
}
