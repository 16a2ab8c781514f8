// Stand-in for the host's net.neoforged.neoforge.registries.DeferredBlock: only what the mod calls, not the real thing.
package net.neoforged.neoforge.registries;

import net.minecraft.world.level.block.Block;

public class DeferredBlock<T extends Block> extends DeferredHolder<Block, T> {
}
