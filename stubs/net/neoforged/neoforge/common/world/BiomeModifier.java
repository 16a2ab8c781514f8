// Stand-in for the host's net.neoforged.neoforge.common.world.BiomeModifier: a data-driven change to biomes, run per phase.
package net.neoforged.neoforge.common.world;

import net.minecraft.world.level.biome.Biome;
import net.minecraft.core.Holder;
import com.mojang.serialization.MapCodec;

public interface BiomeModifier {
    default MapCodec<? extends BiomeModifier> codec() { return null; }
    default void modify(Holder<Biome> biome, BiomeModifier.Phase phase, ModifiableBiomeInfo.BiomeInfo.Builder builder) {}

    public enum Phase {
        BEFORE_EVERYTHING, ADD, REMOVE, MODIFY, AFTER_EVERYTHING;
    }
}
