// Stand-in for the host's net.minecraft.client.renderer.ItemBlockRenderTypes: remembers each block's render layer.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.level.block.Block;

public class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> LAYERS = new ConcurrentHashMap<>();

    public static void setRenderLayer(Block block, RenderType renderType) { LAYERS.put(block, renderType); }

    /** Stand-in: the layer set for the block (solid when none was set). */
    public static RenderType getRenderLayer(Block block) { return LAYERS.getOrDefault(block, RenderType.solid()); }
}
