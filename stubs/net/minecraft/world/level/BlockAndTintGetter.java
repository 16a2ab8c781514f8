// Stand-in for the host's net.minecraft.world.level.BlockAndTintGetter: a BlockGetter (tint lookups are not modelled).
package net.minecraft.world.level;


public interface BlockAndTintGetter extends BlockGetter {
}
