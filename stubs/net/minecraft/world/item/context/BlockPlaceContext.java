// Stand-in for the host's net.minecraft.world.item.context.BlockPlaceContext: only what the mod calls, not the real thing.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;

public class BlockPlaceContext extends UseOnContext {
    public Direction getHorizontalDirection() { return null; }
}
