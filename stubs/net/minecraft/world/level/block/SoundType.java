// Stand-in for the host's net.minecraft.world.level.block.SoundType: only what the mod calls, not the real thing.
package net.minecraft.world.level.block;


public class SoundType {
    public static final SoundType STONE = null;
}
