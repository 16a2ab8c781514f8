// Stand-in for the host's net.minecraft.world.level.BlockAndTintGetter: only what the mod calls, not the real thing.
package net.minecraft.world.level;


public interface BlockAndTintGetter extends BlockGetter {
}
