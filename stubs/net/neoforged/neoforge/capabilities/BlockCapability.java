// Stand-in for the host's net.neoforged.neoforge.capabilities.BlockCapability: only what the mod calls, not the real thing.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

public class BlockCapability<T, C> {
    public static <T> BlockCapability<T, Direction> createSided(ResourceLocation a0, Class<T> a1) { return null; }
}
