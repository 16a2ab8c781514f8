// Stand-in for the host's net.minecraft.world.phys.BlockHitResult: only what the mod calls, not the real thing.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    public BlockPos getBlockPos() { return null; }
}
