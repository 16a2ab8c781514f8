/*
 * Tests three features on a booted world. First, the aluminum ore biome modifier is decoded from
 * its data file and applied to a plains biome, with the config switch on and then off. Second, a
 * machine screen and an item name show translated text. Third, the H key toggles the blueprint of
 * the block the client is looking at. The blueprint toggles sit in one static client map, so those
 * positions stay apart from other tests' positions.
 */
package de.drarovel.overdrive;

import static org.junit.jupiter.api.Assertions.*;

import de.drarovel.overdrive.config.ODConfig;
import de.drarovel.overdrive.index.ODBlockEntities;
import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.index.ODItems;
import de.drarovel.overdrive.worldgen.AluminumOreBiomeModifier;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.client.KeyMapping;
import net.neoforged.fml.loading.Booted;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.StandInBiomeModifiers;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** Aluminum ore world generation, translated screens, and the blueprint key H. */
class WorldAndClientTest {
    @TempDir Path world;

    @Test
    void aluminumOreModifierAddsItsFeatureUnlessTheConfigTurnsItOff() throws Exception {
        // The returned Booted is unused; the boot is run for its side effects before decoding.
        StandInLauncher.boot(world);
        JsonObject json;
        // Read from the test classpath; try-with-resources closes the stream even if parsing
        // fails.
        try (var in = getClass().getResourceAsStream("/data/overdrive/neoforge/biome_modifier/add_aluminum_ore.json")) {
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // getOrThrow turns a decode error into a test failure rather than an empty result.
        BiomeModifier modifier = StandInBiomeModifiers.decode(json).getOrThrow();
        assertInstanceOf(AluminumOreBiomeModifier.class, modifier);
        // A biome built directly in the test, not looked up from any registry.
        Holder<Biome> plains = Holder.direct(new Biome(ResourceLocation.withDefaultNamespace("plains")));

        List<Holder<PlacedFeature>> ores = StandInBiomeModifiers.apply(plains, List.of(modifier))
                .getGenerationSettings().getFeatures(GenerationStep.Decoration.UNDERGROUND_ORES);
        assertEquals(1, ores.size(), "added once, in the ADD phase only");
        assertEquals(Overdrive.id("ore_aluminum"), ores.get(0).value().id());
        // The placed feature's JSON names its configured feature under "feature", so this checks
        // that link as well as the placed id.
        String configured = ores.get(0).value().json().getAsJsonObject().get("feature").getAsString();
        assertEquals("overdrive:ore_aluminum", configured);

        // ENABLE_ALUMINUM_GENERATION is shared by every test in the JVM, so the finally puts its
        // default back even if the assertion fails.
        ODConfig.ENABLE_ALUMINUM_GENERATION.set(false);
        try {
            // With the switch off, applying the same decoded modifier adds nothing, so the switch
            // is read when the modifier is applied, not when it is decoded.
            assertEquals(List.of(), StandInBiomeModifiers.apply(plains, List.of(modifier))
                    .getGenerationSettings().getFeatures(GenerationStep.Decoration.UNDERGROUND_ORES));
        } finally {
            ODConfig.ENABLE_ALUMINUM_GENERATION.set(ODConfig.ENABLE_ALUMINUM_GENERATION.getDefault());
        }
    }

    @Test
    void screensAndItemNamesShowTranslatedText() {
        Booted booted = StandInLauncher.boot(world);
        BlockPos pos = new BlockPos(0, 64, 0);
        booted.level.setBlock(pos, ODBlocks.COAL_GENERATOR.get().defaultBlockState(), 3);
        String text = Play.draw(Play.open(booted, pos));
        assertTrue(text.contains("Coal Generator"), text);
        // (?s) lets . cross line breaks, so a key such as "block.overdrive.coal_generator"
        // anywhere in the drawn text fails the test.
        assertFalse(text.matches("(?s).*\\b[a-z_]+\\.overdrive\\..*"), "raw key in " + text);
        assertEquals("Aluminum Ingot", ODItems.ALUMINUM_INGOT.get().getDescription().getString());
    }

    @Test
    void blueprintKeyTogglesTheLookedAtControllersBlueprint() {
        Booted booted = StandInLauncher.boot(world);
        // The stone is 20 blocks east, well clear of the controller, so looking at it hits nothing
        // the key handles.
        BlockPos ad = new BlockPos(300, 70, 300), stone = new BlockPos(320, 70, 300);
        // The target is the cell just east of the gun.
        BlockPos gun = new BlockPos(280, 70, 300), target = gun.east();
        booted.level.setBlock(ad, ODBlocks.AD_CONTROLLER.get().defaultBlockState(), 3);
        booted.level.setBlock(stone, Blocks.STONE.defaultBlockState(), 3);
        booted.level.setBlock(gun, ODBlocks.ELECTRON_GUN.get().defaultBlockState(), 3);
        booted.level.setBlock(target, ODBlocks.TUNGSTEN_TARGET.get().defaultBlockState(), 3);
        // The key's toggles live in a static client map, so these positions are kept apart from other tests.
        BlockEntityType<?> adType = ODBlockEntities.AD_CONTROLLER.get();
        // Before any press the controller's renderer draws nothing.
        assertEquals(0, drawn(booted, adType, ad));

        pressH(booted, ad);
        int blueprint = drawn(booted, adType, ad);
        assertTrue(blueprint > 0, "the blueprint is drawn");
        pressH(booted, stone);
        // Pressing H while looking at plain stone must leave the controller's toggle unchanged.
        assertEquals(blueprint, drawn(booted, adType, ad), "stone changes nothing");
        pressH(booted, ad);
        assertEquals(0, drawn(booted, adType, ad), "pressed again: off");

        assertEquals(0, drawn(booted, ODBlockEntities.ELECTRON_GUN.get(), gun));
        pressH(booted, target);
        // Looking at the target must toggle the gun's drawing, although the target is a different
        // block.
        assertTrue(drawn(booted, ODBlockEntities.ELECTRON_GUN.get(), gun) > 0, "looking at the target shows the gun's line");
        pressH(booted, gun);
        // Pressing on the gun then turns off what pressing on the target turned on, so both
        // presses flip one shared toggle.
        assertEquals(0, drawn(booted, ODBlockEntities.ELECTRON_GUN.get(), gun), "the gun holds the same toggle");
    }

    static void pressH(Booted booted, BlockPos lookedAt) {
        // The key acts on the client's hit result, so it is set to the looked-at block's top face
        // before the press.
        booted.minecraft.hitResult = Play.hit(lookedAt, Direction.UP);
        KeyMapping.press(GLFW.GLFW_KEY_H);
        // One tick lets the client see the key down; releasing it afterwards means the next call
        // starts from a released key.
        booted.tick(1);
        KeyMapping.release(GLFW.GLFW_KEY_H);
    }

    static int drawn(Booted booted, BlockEntityType<?> type, BlockPos pos) {
        // Renders the client level's copy of the block entity, since the blueprint is drawn on the
        // client; 0 means nothing was drawn.
        return HologramTest.render(type, booted.clientLevel.getBlockEntity(pos));
    }
}
