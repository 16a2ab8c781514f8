/*
 * Drives the hologram, advanced hologram and scanner blocks through their screens and the world as
 * a player would, checking both the server block entity and its client copy. The static helpers do
 * the player's part. widget finds a control by its label, press clicks a button and ticks once,
 * and type and keys focus a text box and send characters. createScript strings these helpers into
 * the advanced hologram's create form. render builds the registered renderer for a block entity
 * type and counts the vertices it emits, which is how the tests see what is drawn. Each test boots
 * its own world and reads and writes model and script files in that world's holograms folder.
 */
package de.drarovel.overdrive;

import static org.junit.jupiter.api.Assertions.*;

import de.drarovel.overdrive.block.advanced_hologram.AdvancedHologramBlockEntity;
import de.drarovel.overdrive.block.advanced_hologram.HoloElement;
import de.drarovel.overdrive.block.hologram.HologramBlockEntity;
import de.drarovel.overdrive.index.ODBlockEntities;
import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.index.ODItems;
import de.drarovel.overdrive.menu.AdvancedHologramScreen;
import de.drarovel.overdrive.menu.HologramScreen;

import com.mojang.blaze3d.vertex.PoseStack;

import de.drarovel.overdrive.network.AdvancedHologramCreateScriptPayload;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.loading.Booted;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

/** The hologram, advanced hologram and scanner blocks, used as a player would. */
class HologramTest {
    /**
     * Fresh for every test; its holograms folder is where models are put and where saved scripts
     * and owners.json are checked.
     */
    @TempDir Path world;

    /**
     * Each block under test sits here; the scanner test places it on stone just below.
     */
    static final BlockPos POS = new BlockPos(0, 64, 0);

    /** The widget whose label is the text (or, failing that, contains it). */
    static AbstractWidget widget(Screen screen, String text) {
        // The search runs in two passes. An exact label wins over a longer one that merely
        // contains the text, and a label that also carries a value, such as the Scale slider's, is
        // found only by the second pass.
        for (GuiEventListener child : screen.children()) {
            if (child instanceof AbstractWidget w && w.getMessage() != null && w.getMessage().getString().equals(text)) return w;
        }
        for (GuiEventListener child : screen.children()) {
            if (child instanceof AbstractWidget w && w.getMessage() != null && w.getMessage().getString().contains(text)) return w;
        }
        // Lists every widget's label so a failed lookup shows what the screen offers.
        throw new AssertionError("no widget '" + text + "' in " + screen.children().stream()
                .filter(c -> c instanceof AbstractWidget).map(c -> ((AbstractWidget) c).getMessage().getString()).toList());
    }

    static void press(Booted booted, Screen screen, String text) {
        ((Button) widget(screen, text)).onPress();
        // One tick after the press gives what it started a tick to take effect before the caller
        // checks it.
        booted.tick(1);
    }

    /** Clicks into a text box and types the text key by key. */
    static void type(Screen screen, AbstractWidget box, String text) {
        // Clicks two pixels inside the box's top-left corner with the left button (0), so the box
        // has focus before the characters arrive.
        screen.mouseClicked(box.getX() + 2, box.getY() + 2, 0);
        keys(screen, text);
    }

    static void keys(Screen screen, String text) {
        // A newline is sent as an Enter key press, not a typed character; this gives multi-line
        // scripts their line breaks and submits console input.
        for (char c : text.toCharArray()) {
            if (c == '\n') screen.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
            else screen.charTyped(c, 0);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int render(BlockEntityType<?> type, BlockEntity be) {
        // Takes the provider registered during boot for this type; with none registered, provider
        // is null and create throws NullPointerException.
        BlockEntityRendererProvider provider = EntityRenderersEvent.RegisterRenderers.BLOCK_ENTITY_RENDERERS.get(type);
        BlockEntityRenderer renderer = provider.create(new BlockEntityRendererProvider.Context());
        // A new buffer per call, so the count covers only this render.
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        renderer.render(be, 0f, new PoseStack(), buffers, 0xF000F0, OverlayTexture.NO_OVERLAY);
        // The tests compare these counts: a box is six quads of four vertices, so one box gives 24
        // and two give 48.
        return buffers.vertexCount();
    }

    @Test
    void hologramShowsAModelFromTheWorldFolderAndFollowsItsSliders() throws Exception {
        Booted booted = StandInLauncher.boot(world);
        Files.createDirectories(world.resolve("holograms"));
        // A single box from (0,0,0) to (16,8,16).
        Files.writeString(world.resolve("holograms/cube.json"), "{\"elements\":[{\"from\":[0,0,0],\"to\":[16,8,16]}]}");

        booted.level.setBlock(POS, ODBlocks.HOLOGRAM_BLOCK.get().defaultBlockState(), 3);

        HologramScreen screen = assertInstanceOf(HologramScreen.class, Play.open(booted, POS));
        HologramBlockEntity client = (HologramBlockEntity) booted.clientLevel.getBlockEntity(POS);
        assertEquals(0, render(ODBlockEntities.HOLOGRAM_BLOCK_ENTITY.get(), client), "nothing selected yet");

        // Pressing the file's button selects it on the server, and the client renders it after the
        // tick that press adds.
        press(booted, screen, "cube.json");
        HologramBlockEntity server = (HologramBlockEntity) booted.level.getBlockEntity(POS);
        assertEquals("cube.json", server.getSelectedHologramFile());
        assertEquals(24, render(ODBlockEntities.HOLOGRAM_BLOCK_ENTITY.get(), client), "one box, six quads");

        AbstractSliderButton scale = (AbstractSliderButton) widget(screen, "Scale");
        // One right-arrow step is expected to leave 1.1 on both the server and the client after a
        // tick, so the change went to the server and back.
        scale.keyPressed(GLFW.GLFW_KEY_RIGHT, 0, 0);
        booted.tick(1);
        assertEquals(1.1, server.getScale(), 1e-9);
        assertEquals(1.1, client.getScale(), 1e-9);
        // The slider is looked up again because its label now includes the value, shown to two
        // decimals.
        assertTrue(widget(screen, "Scale").getMessage().getString().contains("1.10"));

        // A second model made in the create screen is written to the folder and selected.
        press(booted, screen, "+");
        // The "+" press replaced the open screen, so the create screen is taken from the game, not
        // from screen.
        Screen create = booted.minecraft.screen;
        // In the screen's child order, the first text box is the file name and the second is the
        // model JSON.
        List<AbstractWidget> boxes = create.children().stream().filter(c -> c instanceof EditBox || c instanceof MultiLineEditBox)
                .map(c -> (AbstractWidget) c).toList();
        type(create, boxes.get(0), "tower");
        // This model has two boxes, which is why the render after saving expects 48 vertices.
        type(create, boxes.get(1), "{\"elements\":[{\"from\":[0,0,0],\"to\":[4,4,4]},{\"from\":[4,4,4],\"to\":[8,32,8]}]}");
        press(booted, create, "Save");
        // Saving returns to the hologram list, with the new file both written and selected.
        assertInstanceOf(HologramScreen.class, booted.minecraft.screen);
        assertTrue(Files.exists(world.resolve("holograms/tower.json")));
        assertEquals("tower.json", server.getSelectedHologramFile());
        // The list marks the selected file with "> "; the scroll test below reads unselected rows
        // by their two leading spaces.
        assertTrue(Play.texts(booted.minecraft.screen).contains("> tower.json"), "the reopened screen lists the new file");
        assertEquals(48, render(ODBlockEntities.HOLOGRAM_BLOCK_ENTITY.get(), client), "two boxes");
    }

    @Test
    void advancedHologramRunsALuaScriptMadeOnItsScreen() throws Exception {
        Booted booted = StandInLauncher.boot(world);
        booted.level.setBlock(POS, ODBlocks.ADVANCED_HOLOGRAM_BLOCK.get().defaultBlockState(), 3);
        AdvancedHologramScreen screen = assertInstanceOf(AdvancedHologramScreen.class, Play.open(booted, POS));
        AdvancedHologramBlockEntity client = (AdvancedHologramBlockEntity) booted.clientLevel.getBlockEntity(POS);
        AdvancedHologramBlockEntity server = (AdvancedHologramBlockEntity) booted.level.getBlockEntity(POS);

        // Level 15 on the east neighbour is what getSignalStrength() is expected to report, giving
        // "hello 15".
        booted.level.setRedstone(POS.east(), 15);
        // The script prints, adds one cube and blocks on read until console input arrives. It then
        // loops on sleep so it is still running when Stop is pressed.
        createScript(booted, screen, "demo", "print('hello', getSignalStrength())\ncube(0, 1, 0, 1, 1, 1, {1, 0, 0})\nlocal name = read('name? ')\nprint('hi ' .. name)\nwhile true do sleep(1) end\n");
        assertTrue(Files.exists(world.resolve("holograms/demo.lua")));
        // Creating a script records the creating player's UUID in owners.json.
        assertTrue(Files.readString(world.resolve("holograms/owners.json")).contains(booted.serverPlayer.getUUID().toString()));
        assertTrue(server.isRunning());
        assertTrue(client.getConsoleLines().contains("hello 15"), client.getConsoleLines().toString());
        // Only the cube call adds a render element; print and read add none.
        assertEquals(1, client.getRenderElements().size());
        assertTrue(render(ODBlockEntities.ADVANCED_HOLOGRAM_BLOCK_ENTITY.get(), client) > 0, "the cube is drawn");

        // Keys typed into the screen while the script waits on read go to the console, and the
        // Enter from the newline submits "Steve".
        keys(screen, "Steve\n");
        booted.tick(2);
        assertTrue(client.getConsoleLines().contains("hi Steve"), client.getConsoleLines().toString());
        assertTrue(server.getConsoleLines().contains("hi Steve"), server.getConsoleLines().toString());

        press(booted, screen, "Stop");
        booted.tick(1);
        assertFalse(server.isRunning());
        assertTrue(client.getConsoleLines().contains("Script stopped"), client.getConsoleLines().toString());
        // Stopping drops what the script drew, so the renderer emits no vertices.
        assertEquals(0, render(ODBlockEntities.ADVANCED_HOLOGRAM_BLOCK_ENTITY.get(), client));

        // Delete takes effect only after Confirm. It removes the file, its owners.json entry and
        // the selection.
        press(booted, screen, "Delete");
        press(booted, screen, "Confirm");
        assertEquals(List.of(), server.getAvailableScriptFiles());
        assertFalse(Files.exists(world.resolve("holograms/demo.lua")));
        assertFalse(Files.readString(world.resolve("holograms/owners.json")).contains("demo.lua"));
        assertNull(server.getSelectedScriptFile());

        // The server's run fails and stops the script on both sides; only the server's console holds the error.
        createScript(booted, screen, "bad", "print('before')\nsleep(2)\nerror('boom')\n");
        booted.tick(3);
        assertTrue(server.getConsoleLines().stream().anyMatch(l -> l.contains("advanced_hologram:3 boom")), server.getConsoleLines().toString());
        // The client's last two lines are the print and the stop notice, with no error line
        // between them.
        assertEquals(List.of("before", "Script stopped"), client.getConsoleLines().subList(client.getConsoleLines().size() - 2, client.getConsoleLines().size()));
        // The error text is also kept as the last error, apart from the console.
        assertTrue(server.getLastError().contains("boom"), server.getLastError());
        assertFalse(server.isRunning());

        // Colon setters take effect, size and text scale ease; deleting the running script stops it.
        createScript(booted, screen, "colon", "local t = text(0, 1, 0, 1, 0, 0, 0, '')\nt:setText('x'):setColor({1, 0, 0}):setAlignment('center')\n"
                + "cube(0, 0, 0, 1, 1, 1, {1, 1, 1}):transition(0, 0, 0, 3, 3, 3, 0, 0, 0, {1, 1, 1}, 10)\n"
                + "t:transition(0, 1, 0, 2, 0, 0, 0, nil, {1, 0, 0}, 10)\nwhile true do sleep(1) end\n");
        // Elements are listed in creation order: the text first, then the cube.
        HoloElement label = client.getRenderElements().get(0), box = client.getRenderElements().get(1);
        // The chained setters return the element, so all three take effect; the colour {1, 0, 0}
        // leaves green at 0.
        assertEquals(List.of("x", "center", 0f), List.of(label.text(), label.alignment(), label.green()));
        // Checked mid-transition: the cube's size and the text scale lie strictly between their
        // start and end values, so they ease rather than jump.
        assertTrue(box.sizeX() > 1 && box.sizeX() < 3 && label.scale() > 1 && label.scale() < 2, box + " " + label);
        // Ten more ticks finish the 10-tick transitions, leaving the exact end values 3.0 and 2.0.
        booted.tick(10);
        assertEquals(List.of(3.0, 2.0), List.of(client.getRenderElements().get(1).sizeX(), client.getRenderElements().get(0).scale()));
        press(booted, screen, "Delete");
        press(booted, screen, "Confirm");
        // The script was still running, and deleting it both stops it and clears the client's
        // elements.
        assertFalse(server.isRunning());
        assertEquals(List.of(), client.getRenderElements());
    }

    /**
     * Works on screen itself: after the first Create press, the form is read from this same
     * screen's children, not from a newly opened one. Every child is cast to AbstractWidget. The
     * name goes into the first EditBox, and the script into the first child that is neither an
     * EditBox nor a Button. The second Create press submits both, and three ticks follow.
     */
    static void createScript(Booted booted, Screen screen, String name, String lua) {
        press(booted, screen, "Create");
        List<AbstractWidget> boxes = screen.children().stream().map(c -> (AbstractWidget) c).toList();
        type(screen, boxes.stream().filter(b -> b instanceof EditBox).findFirst().orElseThrow(), name);
        type(screen, boxes.stream().filter(b -> !(b instanceof EditBox || b instanceof Button)).findFirst().orElseThrow(), lua);
        press(booted, screen, "Create");
        booted.tick(3);
    }

    @Test
    void scannerTurnsAPoweredPatternIntoItsRecipeItem() {
        Booted booted = StandInLauncher.boot(world);
        // The scanner is placed against the top of this stone, which puts it at POS.
        booted.level.setBlock(POS.below(), Blocks.STONE.defaultBlockState(), 3);
        // Yaw 0 looks south, so a block that faces its placer ends up facing north.
        booted.serverPlayer.setYRot(0);
        Play.place(booted, ODItems.SCANNER.get(), POS.below());
        BlockState scanner = booted.level.getBlockState(POS);
        assertEquals(Direction.NORTH, scanner.getValue(BlockStateProperties.FACING), "faces the player, who looks south");

        // The pattern centre is three blocks north of the scanner, in front of its face, and one
        // block up.
        BlockPos centre = POS.relative(Direction.NORTH, 3).above();
        BlockState tungsten = ODBlocks.TUNGSTEN_BLOCK.get().defaultBlockState();
        // Full 3 × 3 layers go below and above the centre. In the middle layer only the four
        // corners, where dx and dz are both non-zero, get tungsten. The four edge middles stay
        // empty and the centre is left for the circuit board: 9 + 9 + 4 = 22 tungsten blocks.
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            booted.level.setBlock(centre.offset(dx, -1, dz), tungsten, 3);
            booted.level.setBlock(centre.offset(dx, 1, dz), tungsten, 3);
            if (dx != 0 && dz != 0) booted.level.setBlock(centre.offset(dx, 0, dz), tungsten, 3);
        }
        booted.level.setBlock(centre, ODBlocks.CIRCUIT_BOARD.get().defaultBlockState(), 3);
        // The energy storage is asked for with a null side, not through a particular face.
        IEnergyStorage energy = booted.level.getCapability(Capabilities.EnergyStorage.BLOCK, POS, null);

        // 4999 + 1 = 5000 is what the scan takes in the end, since the stored energy finishes at
        // 0; with 4999 alone and redstone on, the pattern is found but left in place.
        energy.receiveEnergy(4999, false);
        booted.level.setRedstone(POS.east(), 15);
        booted.tick(80);
        assertEquals(ODBlocks.CIRCUIT_BOARD.get(), booted.level.getBlockState(centre).getBlock(), "too little energy: nothing happens");
        assertTrue(render(ODBlockEntities.SCANNER_BLOCK_ENTITY.get(), booted.clientLevel.getBlockEntity(POS)) > 0, "the matched area is outlined");

        energy.receiveEnergy(1, false);
        booted.tick(80);
        // The centre and a top-layer corner are both gone, so the matched blocks are removed.
        assertTrue(booted.level.getBlockState(centre).isAir());
        assertTrue(booted.level.getBlockState(centre.offset(1, 1, 1)).isAir());
        assertEquals(0, energy.getEnergyStored());
        // Every ItemEntity in the level is collected, so the scan must drop exactly one stack:
        // four tungsten casings.
        List<ItemStack> drops = booted.level.entities.stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem()).toList();
        assertEquals(1, drops.size());
        assertEquals(ODItems.TUNGSTEN_CASING.get(), drops.get(0).getItem());
        assertEquals(4, drops.get(0).getCount());
    }

    /** With more files than rows the list scrolls past the selected one, and a model too long for an NBT string is refused. */
    @Test
    void hologramListScrollsPastTheSelectionAndRefusesAModelTooLongForTheBlockTag() throws Exception {
        Booted booted = StandInLauncher.boot(world);
        Files.createDirectories(world.resolve("holograms"));
        // Eleven files, m10.json to m20.json, with an empty JSON object in each.
        for (int i = 0; i < 11; i++) Files.writeString(world.resolve("holograms/m" + (10 + i) + ".json"), "{}");
        // The host writes NBT strings as modified UTF-8 of at most 65535 bytes, on save and in the update packet.
        Files.writeString(world.resolve("holograms/m11.json"), "{\"elements\":[{\"from\":[0,0,0],\"to\":[16,8,16]}]}" + " ".repeat(70000));
        booted.level.setBlock(POS, ODBlocks.HOLOGRAM_BLOCK.get().defaultBlockState(), 3);
        HologramScreen screen = assertInstanceOf(HologramScreen.class, Play.open(booted, POS));

        press(booted, screen, "m11.json");
        HologramBlockEntity server = (HologramBlockEntity) booted.level.getBlockEntity(POS);
        assertEquals("m11.json", server.getSelectedHologramFile());
        // The selection is kept, but the model text is left out of the update tag rather than
        // written past the string limit.
        assertFalse(server.getUpdateTag(booted.level.registryAccess()).contains("SelectedHologramJson"));

        // After one press of "v", the unselected rows drawn with two leading spaces include
        // m18.json and no longer m10.json, so the list has moved down.
        press(booted, screen, "v");
        String drawn = Play.draw(screen);
        assertTrue(drawn.contains("  m18.json") && !drawn.contains("  m10.json"), drawn);
    }

    /** An endless loop inside a coroutine that the script makes itself fails on the instruction budget instead of hanging the tick. */
    @Test
    void anEndlessLoopInsideAScriptCoroutineFailsInsteadOfHangingTheTick() {
        Booted booted = StandInLauncher.boot(world);
        booted.level.setBlock(POS, ODBlocks.ADVANCED_HOLOGRAM_BLOCK.get().defaultBlockState(), 3);
        AdvancedHologramScreen screen = assertInstanceOf(AdvancedHologramScreen.class, Play.open(booted, POS));
        AdvancedHologramBlockEntity server = (AdvancedHologramBlockEntity) booted.level.getBlockEntity(POS);
        // The preemptive timeout runs the block on another thread, so a hung tick fails the test
        // after 30 seconds instead of blocking the run.
        assertTimeoutPreemptively(Duration.ofSeconds(30), () -> {
            // The generator yields 1, 2 and 3, which print joins as "1 2 3". The created coroutine
            // then loops with no yield, so only the instruction budget can end it.
            createScript(booted, screen, "spin", "local gen = coroutine.wrap(function() for i = 1, 3 do coroutine.yield(i) end end)\n"
                    + "print(gen(), gen(), gen())\nlocal co = coroutine.create(function() while true do end end)\ncoroutine.resume(co)\n");
            booted.tick(1250);
        });
        assertTrue(server.getConsoleLines().contains("1 2 3"), server.getConsoleLines().toString());
        assertTrue(server.getLastError().contains("instruction budget"), server.getLastError());
        assertFalse(server.isRunning());
    }

    /** A script made through a second block, whose screen was opened earlier, keeps the first block's claim in the owner index. */
    @Test
    void twoAdvancedHologramsKeepEachOthersOwners() throws Exception {
        Booted booted = StandInLauncher.boot(world);
        // Two blocks east, so the two holograms are separate blocks.
        BlockPos other = POS.east().east();
        booted.level.setBlock(POS, ODBlocks.ADVANCED_HOLOGRAM_BLOCK.get().defaultBlockState(), 3);
        booted.level.setBlock(other, ODBlocks.ADVANCED_HOLOGRAM_BLOCK.get().defaultBlockState(), 3);
        AdvancedHologramScreen screen = assertInstanceOf(AdvancedHologramScreen.class, Play.open(booted, POS));
        createScript(booted, screen, "one", "while true do sleep(1) end\n");
        // The second script is sent straight to the server as a create payload for the other
        // block, not typed through a screen.
        PacketDistributor.sendToServer(new AdvancedHologramCreateScriptPayload(other, "two", "while true do sleep(1) end\n"));
        booted.tick(2);
        // Both entries must be present: recording the second script's owner must not drop the
        // first one's.
        String owners = Files.readString(world.resolve("holograms/owners.json"));
        assertTrue(owners.contains("two.lua"), owners);
        assertTrue(owners.contains("one.lua"), owners);
    }

    /** While a running script waits for console input, the editor still takes the keys typed into it. */
    @Test
    void editorTakesKeysWhileTheScriptWaitsForInput() throws Exception {
        Booted booted = StandInLauncher.boot(world);
        booted.level.setBlock(POS, ODBlocks.ADVANCED_HOLOGRAM_BLOCK.get().defaultBlockState(), 3);
        AdvancedHologramScreen screen = assertInstanceOf(AdvancedHologramScreen.class, Play.open(booted, POS));
        // read leaves this script waiting for console input while the editor is in use.
        createScript(booted, screen, "ask", "local n = read('name? ')\n");
        press(booted, screen, "Edit");
        AbstractWidget editor = screen.children().stream().map(c -> (AbstractWidget) c)
                .filter(b -> !(b instanceof EditBox || b instanceof Button)).findFirst().orElseThrow();
        // Clicking focuses the editor, so the keys typed next go to it and not to the waiting
        // console.
        screen.mouseClicked(editor.getX() + 2, editor.getY() + 2, 0);
        booted.tick(1);
        keys(screen, "--x");
        press(booted, screen, "Save");
        booted.tick(2);
        assertTrue(Files.readString(world.resolve("holograms/ask.lua")).contains("--x"));
    }
}
