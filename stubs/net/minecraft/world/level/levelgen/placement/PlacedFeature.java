// Stand-in for the host's net.minecraft.world.level.levelgen.placement.PlacedFeature: only what the mod calls, not the real thing.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import net.minecraft.core.HolderSet;

public class PlacedFeature {
    public static final Codec<HolderSet<PlacedFeature>> LIST_CODEC = null;
}
