// Stand-in for the host's net.neoforged.neoforge.common.world.BiomeGenerationSettingsBuilder: only what the mod calls, not the real thing.
package net.neoforged.neoforge.common.world;

import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class BiomeGenerationSettingsBuilder {
    public BiomeGenerationSettingsBuilder addFeature(GenerationStep.Decoration a0, Holder<PlacedFeature> a1) { return null; }
}
