// Stand-in for the host's net.neoforged.neoforge.common.world.BiomeModifier: only what the mod calls, not the real thing.
package net.neoforged.neoforge.common.world;

import net.minecraft.world.level.biome.Biome;
import net.minecraft.core.Holder;
import com.mojang.serialization.MapCodec;

public interface BiomeModifier {
    default MapCodec<? extends BiomeModifier> codec() { return null; }
    default void modify(Holder<Biome> a0, BiomeModifier.Phase a1, ModifiableBiomeInfo.BiomeInfo.Builder a2) {}

    public enum Phase {
        ADD;
    }
}
