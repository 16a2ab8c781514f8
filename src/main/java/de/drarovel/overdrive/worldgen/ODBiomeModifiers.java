/*
 * Registers the codec that lets data packs declare the aluminum ore biome modifier. Entries are
 * queued on a deferred register and are created only after register is called with the mod event
 * bus.
 */
package de.drarovel.overdrive.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ODBiomeModifiers {
    /**
     * The key for NeoForge's biome modifier serializer registry is built by hand from its name,
     * neoforge:biome_modifier_serializers.
     */
    private static final ResourceKey<Registry<MapCodec<? extends BiomeModifier>>> BIOME_MODIFIER_SERIALIZERS_KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "biome_modifier_serializers"));

    public static final DeferredRegister<MapCodec<? extends BiomeModifier>> BIOME_MODIFIER_SERIALIZERS =
            DeferredRegister.create(BIOME_MODIFIER_SERIALIZERS_KEY, "overdrive");

    /**
     * Registered as overdrive:add_aluminum_ore, so a biome modifier JSON with that type is decoded
     * by AluminumOreBiomeModifier.CODEC.
     */
    public static final Supplier<MapCodec<AluminumOreBiomeModifier>> ALUMINUM_ORE = BIOME_MODIFIER_SERIALIZERS.register("add_aluminum_ore",
            () -> AluminumOreBiomeModifier.CODEC);

    public static void register(IEventBus modEventBus) {
        BIOME_MODIFIER_SERIALIZERS.register(modEventBus);
    }
}
