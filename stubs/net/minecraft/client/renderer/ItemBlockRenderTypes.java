// Stand-in for the host's net.minecraft.client.renderer.ItemBlockRenderTypes: only what the mod calls, not the real thing.
package net.minecraft.client.renderer;

import net.minecraft.world.level.block.Block;

public class ItemBlockRenderTypes {
    public static void setRenderLayer(Block a0, RenderType a1) {}
}
