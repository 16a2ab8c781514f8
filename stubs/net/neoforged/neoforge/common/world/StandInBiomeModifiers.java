// Stand-in only (no host counterpart): decodes biome-modifier data files through the registered modifier codecs and
// applies modifiers to a biome, phase by phase, returning the filled biome-info builder.
package net.neoforged.neoforge.common.world;

import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class StandInBiomeModifiers {
    private StandInBiomeModifiers() {}

    /** Reads {"type": "<serializer id>", ...}: the codec registered under "type" decodes the rest. */
    public static DataResult<BiomeModifier> decode(JsonObject json) {
        if (!json.has("type")) return DataResult.error(() -> "Biome modifier without \"type\": " + json);
        ResourceLocation type = ResourceLocation.tryParse(json.get("type").getAsString());
        MapCodec<? extends BiomeModifier> codec = type == null ? null : NeoForgeRegistries.BIOME_MODIFIER_SERIALIZERS.get(type);
        if (codec == null) return DataResult.error(() -> "Unknown biome modifier type: " + type);
        return codec.decode(json).map(m -> (BiomeModifier) m);
    }

    /** Runs every modifier for every phase (in phase order) on the biome. */
    public static ModifiableBiomeInfo.BiomeInfo.Builder apply(Holder<Biome> biome, List<? extends BiomeModifier> modifiers) {
        ModifiableBiomeInfo.BiomeInfo.Builder builder = new ModifiableBiomeInfo.BiomeInfo.Builder();
        for (BiomeModifier.Phase phase : BiomeModifier.Phase.values()) {
            for (BiomeModifier m : modifiers) m.modify(biome, phase, builder);
        }
        return builder;
    }
}
