/*
 * Declares the mod's items through a NeoForge deferred register under the "overdrive" namespace,
 * and keeps two small tables that tie antimatter types to item ids. Most entries wrap a block from
 * ODBlocks in a plain BlockItem. A few are standalone items or use their own item classes. Each
 * supplier builds its item lazily, so nothing is constructed until register has attached ITEMS to
 * the mod event bus and the item registry event fires. The filled-cell and creative-tank tables
 * are filled through their register methods and read back by resolving the stored ids against the
 * live item registry at call time.
 */
package de.drarovel.overdrive.index;

import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.item.AdvancedHologramBlockItem;
import de.drarovel.overdrive.item.AntimatterCellItem;
import de.drarovel.overdrive.item.HologramBlockItem;
import de.drarovel.overdrive.item.WrenchItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static state: every field is set up when the class is first loaded, and at that point
 * each ITEMS.register call only records a name and a factory, not an item.
 */
public class ODItems {
    /**
     * Each name passed to ITEMS.register becomes an id in this namespace, so "wrench" becomes
     * overdrive:wrench. Renaming a string therefore changes the id that recipes, models, loot data
     * and saved stacks refer to.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("overdrive");

    /**
     * The block is fetched inside the lambda rather than at class load, because
     * ODBlocks.HOLOGRAM_BLOCK.get() only succeeds once the block registry has been filled. The
     * game registers blocks before items, so by the time this factory runs the block exists.
     * Calling get() in a static initialiser instead would fail.
     */
    public static final Supplier<Item> HOLOGRAM_BLOCK = ITEMS.register("hologram_block",
            () -> new HologramBlockItem(ODBlocks.HOLOGRAM_BLOCK.get(), new Item.Properties()));

    /**
     * Same deferred pattern as the entry above, with its own item subclass wrapping the advanced
     * variant of the block.
     */
    public static final Supplier<Item> ADVANCED_HOLOGRAM_BLOCK = ITEMS.register("advanced_hologram_block",
            () -> new AdvancedHologramBlockItem(ODBlocks.ADVANCED_HOLOGRAM_BLOCK.get(), new Item.Properties()));

    /**
     * stacksTo(1) keeps wrenches from stacking; this entry has no block behind it, so it does not
     * depend on ODBlocks being registered.
     */
    public static final Supplier<Item> WRENCH = ITEMS.register("wrench",
            () -> new WrenchItem(new Item.Properties().stacksTo(1)));

    // Ores
    public static final Supplier<Item> ALUMINUM_ORE = ITEMS.register("aluminum_ore",
            () -> new BlockItem(ODBlocks.ALUMINUM_ORE.get(), new Item.Properties()));

    /**
     * A BlockItem places the block it wraps when used. The default Item.Properties give the
     * standard stack size of 64 and no special rarity, which is what every block entry below uses
     * unless it says otherwise.
     */
    public static final Supplier<Item> DEEPSLATE_ALUMINUM_ORE = ITEMS.register("deepslate_aluminum_ore",
            () -> new BlockItem(ODBlocks.DEEPSLATE_ALUMINUM_ORE.get(), new Item.Properties()));

    public static final Supplier<Item> ALUMINUM_BLOCK = ITEMS.register("aluminum_block",
            () -> new BlockItem(ODBlocks.ALUMINUM_BLOCK.get(), new Item.Properties()));

    /**
     * Raw materials, ingots and nuggets are plain Item instances with default properties, so they
     * carry no behaviour of their own beyond being stackable resources.
     */
    public static final Supplier<Item> RAW_ALUMINUM = ITEMS.register("raw_aluminum",
            () -> new Item(new Item.Properties()));

    public static final Supplier<Item> ALUMINUM_INGOT = ITEMS.register("aluminum_ingot",
            () -> new Item(new Item.Properties()));

    public static final Supplier<Item> ALUMINUM_NUGGET = ITEMS.register("aluminum_nugget",
            () -> new Item(new Item.Properties()));

    // Energy
    public static final Supplier<Item> CREATIVE_ENERGY_CUBE = ITEMS.register("creative_energy_cube",
            () -> new BlockItem(ODBlocks.CREATIVE_ENERGY_CUBE.get(),
                    new Item.Properties().rarity(Rarity.EPIC).stacksTo(1)));

    // High-Energy Physics Materials
    public static final Supplier<Item> IRIDIUM_ORE = ITEMS.register("iridium_ore",
            () -> new BlockItem(ODBlocks.IRIDIUM_ORE.get(), new Item.Properties()));

    public static final Supplier<Item> DEEPSLATE_IRIDIUM_ORE = ITEMS.register("deepslate_iridium_ore",
            () -> new BlockItem(ODBlocks.DEEPSLATE_IRIDIUM_ORE.get(), new Item.Properties()));

    public static final Supplier<Item> IRIDIUM_BLOCK = ITEMS.register("iridium_block",
            () -> new BlockItem(ODBlocks.IRIDIUM_BLOCK.get(), new Item.Properties()));

    public static final Supplier<Item> RAW_IRIDIUM = ITEMS.register("raw_iridium",
            () -> new Item(new Item.Properties()));

    public static final Supplier<Item> IRIDIUM_INGOT = ITEMS.register("iridium_ingot",
            () -> new Item(new Item.Properties()));

    /**
     * The tungsten set mirrors the iridium and aluminum sets entry for entry: stone ore, deepslate
     * ore, storage block, raw material and ingot, each registered under its own id.
     */
    public static final Supplier<Item> TUNGSTEN_ORE = ITEMS.register("tungsten_ore",
            () -> new BlockItem(ODBlocks.TUNGSTEN_ORE.get(), new Item.Properties()));

    public static final Supplier<Item> DEEPSLATE_TUNGSTEN_ORE = ITEMS.register("deepslate_tungsten_ore",
            () -> new BlockItem(ODBlocks.DEEPSLATE_TUNGSTEN_ORE.get(), new Item.Properties()));

    public static final Supplier<Item> TUNGSTEN_BLOCK = ITEMS.register("tungsten_block",
            () -> new BlockItem(ODBlocks.TUNGSTEN_BLOCK.get(), new Item.Properties()));

    public static final Supplier<Item> RAW_TUNGSTEN = ITEMS.register("raw_tungsten",
            () -> new Item(new Item.Properties()));

    public static final Supplier<Item> TUNGSTEN_INGOT = ITEMS.register("tungsten_ingot",
            () -> new Item(new Item.Properties()));

    // Accelerator Ring
    public static final Supplier<Item> VACUUM_PUMP = ITEMS.register("vacuum_pump",
            () -> new BlockItem(ODBlocks.VACUUM_PUMP.get(), new Item.Properties()));

    /**
     * Multiblock parts such as casings and ports are registered as ordinary BlockItems. Any role
     * they play in a structure comes from the wrapped block, not from the item.
     */
    public static final Supplier<Item> PUMP_CASING = ITEMS.register("pump_casing",
            () -> new BlockItem(ODBlocks.PUMP_CASING.get(), new Item.Properties()));

    public static final Supplier<Item> VACUUM_ENERGY_PORT = ITEMS.register("vacuum_energy_port",
            () -> new BlockItem(ODBlocks.VACUUM_ENERGY_PORT.get(), new Item.Properties()));

    public static final Supplier<Item> VACUUM_OUTPUT_PORT = ITEMS.register("vacuum_output_port",
            () -> new BlockItem(ODBlocks.VACUUM_OUTPUT_PORT.get(), new Item.Properties()));

    public static final Supplier<Item> VACUUM_PIPE = ITEMS.register("vacuum_pipe",
            () -> new BlockItem(ODBlocks.VACUUM_PIPE.get(), new Item.Properties()));

    public static final Supplier<Item> ACCELERATOR_CASING = ITEMS.register("accelerator_casing",
            () -> new BlockItem(ODBlocks.ACCELERATOR_CASING.get(), new Item.Properties()));

    public static final Supplier<Item> ACCELERATOR_ENERGY_INPUT_PORT = ITEMS.register("accelerator_energy_input_port",
            () -> new BlockItem(ODBlocks.ACCELERATOR_ENERGY_INPUT_PORT.get(), new Item.Properties()));

    public static final Supplier<Item> ACCELERATOR_VACUUM_INPUT_PORT = ITEMS.register("accelerator_vacuum_input_port",
            () -> new BlockItem(ODBlocks.ACCELERATOR_VACUUM_INPUT_PORT.get(), new Item.Properties()));

    /**
     * The controller item adds no behaviour either; it only places the controller block, like the
     * casings around it.
     */
    public static final Supplier<Item> PARTICLE_ACCELERATOR_CONTROLLER = ITEMS.register("particle_accelerator_controller",
            () -> new BlockItem(ODBlocks.PARTICLE_ACCELERATOR_CONTROLLER.get(), new Item.Properties()));

    public static final Supplier<Item> IRIDIUM_TARGET = ITEMS.register("iridium_target",
            () -> new BlockItem(ODBlocks.IRIDIUM_TARGET.get(), new Item.Properties()));

    public static final Supplier<Item> ACCELERATOR_OUTPUT = ITEMS.register("accelerator_output",
            () -> new BlockItem(ODBlocks.ACCELERATOR_OUTPUT.get(), new Item.Properties()));

    // AD and ELENA blocks
    public static final Supplier<Item> AD_CASING = ITEMS.register("ad_casing",
            () -> new BlockItem(ODBlocks.AD_CASING.get(), new Item.Properties()));

    /**
     * The AD and ELENA groups below register parallel sets of casing, controller, energy, vacuum,
     * input and output port items, each pointing at its own block in ODBlocks.
     */
    public static final Supplier<Item> AD_CONTROLLER = ITEMS.register("ad_controller",
            () -> new BlockItem(ODBlocks.AD_CONTROLLER.get(), new Item.Properties()));

    public static final Supplier<Item> AD_ENERGY_INPUT_PORT = ITEMS.register("ad_energy_input_port",
            () -> new BlockItem(ODBlocks.AD_ENERGY_INPUT_PORT.get(), new Item.Properties()));

    public static final Supplier<Item> AD_VACUUM_PORT = ITEMS.register("ad_vacuum_port",
            () -> new BlockItem(ODBlocks.AD_VACUUM_PORT.get(), new Item.Properties()));

    public static final Supplier<Item> AD_INPUT_PORT = ITEMS.register("ad_input_port",
            () -> new BlockItem(ODBlocks.AD_INPUT_PORT.get(), new Item.Properties()));

    public static final Supplier<Item> AD_OUTPUT_PORT = ITEMS.register("ad_output_port",
            () -> new BlockItem(ODBlocks.AD_OUTPUT_PORT.get(), new Item.Properties()));

    public static final Supplier<Item> ELENA_CASING = ITEMS.register("elena_casing",
            () -> new BlockItem(ODBlocks.ELENA_CASING.get(), new Item.Properties()));

    public static final Supplier<Item> ELENA_CONTROLLER = ITEMS.register("elena_controller",
            () -> new BlockItem(ODBlocks.ELENA_CONTROLLER.get(), new Item.Properties()));

    public static final Supplier<Item> ELENA_ENERGY_INPUT_PORT = ITEMS.register("elena_energy_input_port",
            () -> new BlockItem(ODBlocks.ELENA_ENERGY_INPUT_PORT.get(), new Item.Properties()));

    public static final Supplier<Item> ELENA_VACUUM_PORT = ITEMS.register("elena_vacuum_port",
            () -> new BlockItem(ODBlocks.ELENA_VACUUM_PORT.get(), new Item.Properties()));

    public static final Supplier<Item> ELENA_INPUT_PORT = ITEMS.register("elena_input_port",
            () -> new BlockItem(ODBlocks.ELENA_INPUT_PORT.get(), new Item.Properties()));

    public static final Supplier<Item> ELENA_OUTPUT_PORT = ITEMS.register("elena_output_port",
            () -> new BlockItem(ODBlocks.ELENA_OUTPUT_PORT.get(), new Item.Properties()));

    public static final Supplier<Item> TUNGSTEN_CASING = ITEMS.register("tungsten_casing",
            () -> new BlockItem(ODBlocks.TUNGSTEN_CASING.get(), new Item.Properties()));

    public static final Supplier<Item> ELECTRON_GUN = ITEMS.register("electron_gun",
            () -> new BlockItem(ODBlocks.ELECTRON_GUN.get(), new Item.Properties()));

    public static final Supplier<Item> TUNGSTEN_TARGET = ITEMS.register("tungsten_target",
            () -> new BlockItem(ODBlocks.TUNGSTEN_TARGET.get(), new Item.Properties()));

    public static final Supplier<Item> POSITRON_VACUUM_OUTPUT_PORT = ITEMS.register("positron_vacuum_output_port",
            () -> new BlockItem(ODBlocks.POSITRON_VACUUM_OUTPUT_PORT.get(), new Item.Properties()));

    /**
     * This is the only entry in this list that sets durability: durability(100) gives the mesh a
     * damage counter running up to 100, and stacksTo(1) keeps damaged meshes from stacking.
     */
    public static final Supplier<Item> TUNGSTEN_MESH = ITEMS.register("tungsten_mesh",
            () -> new Item(new Item.Properties().stacksTo(1).durability(100)));

    // Antimatter Reactor blocks
    public static final Supplier<Item> ANNIHILATION_HEAVY_CASING = ITEMS.register("annihilation_heavy_casing",
            () -> new BlockItem(ODBlocks.ANNIHILATION_HEAVY_CASING.get(), new Item.Properties()));

    /**
     * Reactor parts follow the same rule as the other machine groups: the item class is a plain
     * BlockItem and the block supplies all behaviour.
     */
    public static final Supplier<Item> REACTOR_CORE_BLOCK = ITEMS.register("reactor_core_block",
            () -> new BlockItem(ODBlocks.REACTOR_CORE_BLOCK.get(), new Item.Properties()));

    public static final Supplier<Item> CORE_CONTAINMENT_GLASS = ITEMS.register("core_containment_glass",
            () -> new BlockItem(ODBlocks.CORE_CONTAINMENT_GLASS.get(), new Item.Properties()));

    public static final Supplier<Item> CORIUM_BLOCK = ITEMS.register("corium_block",
            () -> new BlockItem(ODBlocks.CORIUM_BLOCK.get(), new Item.Properties()));

    public static final Supplier<Item> ANNIHILATION_CONTROLLER = ITEMS.register("annihilation_controller",
            () -> new BlockItem(ODBlocks.ANNIHILATION_CONTROLLER.get(), new Item.Properties()));

    public static final Supplier<Item> ANNIHILATION_VACUUM_PORT = ITEMS.register("annihilation_vacuum_port",
            () -> new BlockItem(ODBlocks.ANNIHILATION_VACUUM_PORT.get(), new Item.Properties()));

    public static final Supplier<Item> CELL_DOCKING_PORT = ITEMS.register("cell_docking_port",
            () -> new BlockItem(ODBlocks.CELL_DOCKING_PORT.get(), new Item.Properties()));

    public static final Supplier<Item> COOLANT_INPUT_PORT = ITEMS.register("coolant_input_port",
            () -> new BlockItem(ODBlocks.COOLANT_INPUT_PORT.get(), new Item.Properties()));

    public static final Supplier<Item> STEAM_OUTPUT_PORT = ITEMS.register("steam_output_port",
            () -> new BlockItem(ODBlocks.STEAM_OUTPUT_PORT.get(), new Item.Properties()));

    public static final Supplier<Item> ANNIHILATION_ENERGY_OUTPUT = ITEMS.register("annihilation_energy_output",
            () -> new BlockItem(ODBlocks.ANNIHILATION_ENERGY_OUTPUT.get(), new Item.Properties()));

    // Cooling Tower blocks
    public static final Supplier<Item> COOLING_TOWER_CASING = ITEMS.register("cooling_tower_casing",
            () -> new BlockItem(ODBlocks.COOLING_TOWER_CASING.get(), new Item.Properties()));

    /**
     * Cooling tower items, like every block entry here, look up their block lazily, so their order
     * in this class has no effect on whether the block exists yet.
     */
    public static final Supplier<Item> COOLING_TOWER_CONTROLLER = ITEMS.register("cooling_tower_controller",
            () -> new BlockItem(ODBlocks.COOLING_TOWER_CONTROLLER.get(), new Item.Properties()));

    public static final Supplier<Item> COOLING_TOWER_INPUT_PORT = ITEMS.register("cooling_tower_input_port",
            () -> new BlockItem(ODBlocks.COOLING_TOWER_INPUT_PORT.get(), new Item.Properties()));

    public static final Supplier<Item> COOLING_TOWER_OUTPUT_PORT = ITEMS.register("cooling_tower_output_port",
            () -> new BlockItem(ODBlocks.COOLING_TOWER_OUTPUT_PORT.get(), new Item.Properties()));

    // Scanner blocks
    public static final Supplier<Item> SCANNER = ITEMS.register("scanner",
            () -> new BlockItem(ODBlocks.SCANNER.get(), new Item.Properties()));

    // Cryo Distiller blocks
    public static final Supplier<Item> CRYO_DISTILLER = ITEMS.register("cryo_distiller",
            () -> new BlockItem(ODBlocks.CRYO_DISTILLER.get(), new Item.Properties()));

    // Circuit Press blocks
    public static final Supplier<Item> CIRCUIT_PRESS = ITEMS.register("circuit_press",
            () -> new BlockItem(ODBlocks.CIRCUIT_PRESS.get(), new Item.Properties()));

    // Circuit Board
    public static final Supplier<Item> CIRCUIT_BOARD = ITEMS.register("circuit_board",
            () -> new BlockItem(ODBlocks.CIRCUIT_BOARD.get(), new Item.Properties()));

    // Coal Generator
    public static final Supplier<Item> COAL_GENERATOR = ITEMS.register("coal_generator",
            () -> new BlockItem(ODBlocks.COAL_GENERATOR.get(), new Item.Properties()));

    // Antimatter infrastructure (storage, pipes, cells). Items are
    // registered unconditionally.
    public static final Supplier<Item> SIMPLE_FRAME = ITEMS.register("simple_frame",
            () -> new BlockItem(ODBlocks.SIMPLE_FRAME.get(), new Item.Properties()));

    /**
     * Each pipe tier is a separate block and item with its own id; the items themselves are
     * identical BlockItems, so any difference between tiers lives in the blocks.
     */
    public static final Supplier<Item> ANTIMATTER_PIPE_BASIC = ITEMS.register("antimatter_pipe_basic",
            () -> new BlockItem(ODBlocks.ANTIMATTER_PIPE_BASIC.get(), new Item.Properties()));

    public static final Supplier<Item> ANTIMATTER_PIPE_ADVANCED = ITEMS.register("antimatter_pipe_advanced",
            () -> new BlockItem(ODBlocks.ANTIMATTER_PIPE_ADVANCED.get(), new Item.Properties()));

    public static final Supplier<Item> ANTIMATTER_PIPE_ELITE = ITEMS.register("antimatter_pipe_elite",
            () -> new BlockItem(ODBlocks.ANTIMATTER_PIPE_ELITE.get(), new Item.Properties()));

    public static final Supplier<Item> ANTIMATTER_PIPE_ULTIMATE = ITEMS.register("antimatter_pipe_ultimate",
            () -> new BlockItem(ODBlocks.ANTIMATTER_PIPE_ULTIMATE.get(), new Item.Properties()));

    public static final Supplier<Item> ANTIMATTER_TANK = ITEMS.register("antimatter_tank",
            () -> new BlockItem(ODBlocks.ANTIMATTER_TANK.get(), new Item.Properties()));

    /**
     * Stack size is capped at 16 instead of the default. This item is also the fallback that
     * getCellFor returns when no filled cell can be found for a type.
     */
    public static final Supplier<Item> EMPTY_ANTIMATTER_CELL = ITEMS.register("empty_antimatter_cell",
            () -> new AntimatterCellItem(new Item.Properties().stacksTo(16), null, false));

    /* ---- Filled cell registry ----
     *
     * Each {@link Antimatter} type can have its own filled cell. Its
     * ResourceLocation is recorded here so the cell item can be found
     * again by type.
     */
    private static final java.util.List<net.minecraft.resources.ResourceLocation>
            ANTIMATTER_CELL_IDS = new java.util.ArrayList<>();
    /**
     * Keyed by antimatter type so getCellFor can go from type to id in one lookup. Re-putting an
     * existing key replaces its id but keeps the key's original insertion position.
     */
    private static final java.util.Map<
            de.drarovel.overdrive.antimatter.Antimatter,
            net.minecraft.resources.ResourceLocation
    > ANTIMATTER_CELL_BY_TYPE = new java.util.LinkedHashMap<>();

    /** Register a filled cell for the given antimatter type so it can be looked up by type. */
    public static void registerAntimatterCell(
            de.drarovel.overdrive.antimatter.Antimatter type,
            net.minecraft.resources.ResourceLocation id) {
        // The list and the map are updated together. If the same type is registered twice, the
        // list keeps both ids and the map keeps only the second. getAntimatterCells then returns
        // both items, while getCellFor returns the later one. Registering the same id for two
        // types puts it in the list twice.
        ANTIMATTER_CELL_IDS.add(id);
        ANTIMATTER_CELL_BY_TYPE.put(type, id);
    }

    /** All registered cell items in registration order. */
    public static java.util.List<Item> getAntimatterCells() {
        // A fresh list is built on each call, so callers may change the result without touching
        // the stored ids.
        var list = new java.util.ArrayList<Item>();
        for (var id : ANTIMATTER_CELL_IDS) {
            // Ids are resolved against the item registry at call time rather than cached as Item
            // objects, so the result only holds real items once item registration has finished.
            Item item = BuiltInRegistries.ITEM.get(id);
            // Entries that come back null are dropped rather than added, so the returned list can
            // be shorter than ANTIMATTER_CELL_IDS.
            if (item != null) list.add(item);
        }
        return list;
    }

    /** Look up the cell item for the given antimatter type, or the empty cell if unknown. */
    public static Item getCellFor(de.drarovel.overdrive.antimatter.Antimatter type) {
        // Example: a type that was never passed to registerAntimatterCell has no map entry, so id
        // is null and the empty cell is returned in place of null.
        var id = ANTIMATTER_CELL_BY_TYPE.get(type);
        if (id == null) return EMPTY_ANTIMATTER_CELL.get();
        // The id is resolved freshly here too, so this lookup needs the item registry to be
        // populated, the same as getAntimatterCells.
        Item item = BuiltInRegistries.ITEM.get(id);
        // Second fallback: an id that was recorded but resolves to null also yields the empty
        // cell, so both failure paths give the same result.
        return item != null ? item : EMPTY_ANTIMATTER_CELL.get();
    }

    /* ---- Creative Antimatter Tank registry ----
     *
     * Records the creative tank item registered for each antimatter type.
     */
    private static final java.util.List<net.minecraft.resources.ResourceLocation>
            CREATIVE_TANK_IDS = new java.util.ArrayList<>();
    /**
     * Mirrors ANTIMATTER_CELL_BY_TYPE for creative tanks, holding one id per type alongside the
     * ordered id list.
     */
    private static final java.util.Map<
            de.drarovel.overdrive.antimatter.Antimatter,
            net.minecraft.resources.ResourceLocation
    > CREATIVE_TANK_BY_TYPE = new java.util.LinkedHashMap<>();

    /**
     * Records a creative tank id for a type. It behaves like registerAntimatterCell when a type or
     * id repeats: the list grows each time and the map keeps the latest id per type.
     */
    public static void registerCreativeAntimatterTank(
            de.drarovel.overdrive.antimatter.Antimatter type,
            net.minecraft.resources.ResourceLocation id) {
        // The list is appended before the map is updated, so the order of ids returned by
        // getCreativeAntimatterTanks is the order of calls to this method.
        CREATIVE_TANK_IDS.add(id);
        CREATIVE_TANK_BY_TYPE.put(type, id);
    }

    /**
     * Returns tanks in the order their ids were registered, resolving each id through the item
     * registry on every call, just as getAntimatterCells does for cells.
     */
    public static java.util.List<Item> getCreativeAntimatterTanks() {
        var list = new java.util.ArrayList<Item>();
        for (var id : CREATIVE_TANK_IDS) {
            Item item = BuiltInRegistries.ITEM.get(id);
            // Null results are skipped, so an id that does not resolve simply leaves the tank out
            // of the list instead of inserting a null element.
            if (item != null) list.add(item);
        }
        return list;
    }

    /**
     * Must be called with the mod event bus during mod construction, before the registry events
     * fire. Without it the deferred register never sees the item registry event, none of the
     * suppliers above build an item, and their get() calls fail.
     */
    public static void register(IEventBus modEventBus) {
        // Subscribes the deferred register to the bus. Because the register now receives the item
        // registry event, every entry declared above is created in the order it was declared.
        ITEMS.register(modEventBus);
    }
}
