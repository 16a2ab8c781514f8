/*
 * Entry point of the mod: at construction it registers the common config and hands the mod bus to
 * every index class, then adds listeners that fill the antimatter registry, create a cell item and
 * a creative tank item per antimatter type, register the network payloads and attach capabilities
 * to items and block entities. The nested client class sets up render layers, renderers, baked
 * models, screens, fluid tints and a key binding. Pressing that key flips an on/off flag per block
 * position in a private static map, and isClientHologramEnabled reads that map back. The registry
 * and capability listeners depend on the loader firing item registration before the capability
 * event, so the cell items exist when the capability filter runs.
 */
package de.drarovel.overdrive;

import com.mojang.logging.LogUtils;

import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.antimatter.ODAntimatters;
import de.drarovel.overdrive.block.accelerator.ParticleAcceleratorRenderer;
import de.drarovel.overdrive.block.ad.ADRenderer;
import de.drarovel.overdrive.block.advanced_hologram.AdvancedHologramBlockRenderer;
import de.drarovel.overdrive.block.annihilation.AnnihilationRenderer;
import de.drarovel.overdrive.block.antimatter.AntimatterPipeRenderer;
import de.drarovel.overdrive.block.coolingtower.CoolingTowerRenderer;
import de.drarovel.overdrive.block.elena.ELENARenderer;
import de.drarovel.overdrive.block.hologram.HologramBlockRenderer;
import de.drarovel.overdrive.block.scanner.scanner_renderer;
import de.drarovel.overdrive.block.tungsten.TungstenTargetRenderer;
import de.drarovel.overdrive.block.vacuum.VacuumPumpRenderer;
import de.drarovel.overdrive.config.ODConfig;
import de.drarovel.overdrive.fluid.ODFluidTypes;
import de.drarovel.overdrive.index.ODBlockEntities;
import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.index.ODCreativeTab;
import de.drarovel.overdrive.index.ODDataComponents;
import de.drarovel.overdrive.index.ODItems;
import de.drarovel.overdrive.index.ODMenuTypes;
import de.drarovel.overdrive.item.AntimatterCellModel;
import de.drarovel.overdrive.menu.ADControllerScreen;
import de.drarovel.overdrive.menu.AcceleratorControllerScreen;
import de.drarovel.overdrive.menu.AdvancedHologramScreen;
import de.drarovel.overdrive.menu.AnnihilationControllerScreen;
import de.drarovel.overdrive.menu.AntimatterTankScreen;
import de.drarovel.overdrive.menu.CoolingTowerScreen;
import de.drarovel.overdrive.menu.CryoDistillerScreen;
import de.drarovel.overdrive.menu.ELENAControllerScreen;
import de.drarovel.overdrive.menu.ElectronGunScreen;
import de.drarovel.overdrive.menu.HologramScreen;
import de.drarovel.overdrive.menu.PositronVacuumOutputPortScreen;
import de.drarovel.overdrive.menu.TungstenTargetScreen;
import de.drarovel.overdrive.menu.VacuumPumpScreen;
import de.drarovel.overdrive.network.ADEnergyRatePayload;
import de.drarovel.overdrive.network.AcceleratorEnergyRatePayload;
import de.drarovel.overdrive.network.AdvancedHologramConsoleInputPayload;
import de.drarovel.overdrive.network.AdvancedHologramCreateScriptPayload;
import de.drarovel.overdrive.network.AdvancedHologramDeleteScriptPayload;
import de.drarovel.overdrive.network.AdvancedHologramMenuStatePayload;
import de.drarovel.overdrive.network.AdvancedHologramRunPayload;
import de.drarovel.overdrive.network.AdvancedHologramSaveScriptPayload;
import de.drarovel.overdrive.network.AdvancedHologramScriptPayload;
import de.drarovel.overdrive.network.AdvancedHologramSelectScriptPayload;
import de.drarovel.overdrive.network.AnnihilationBurnRatePayload;
import de.drarovel.overdrive.network.AnnihilationTogglePayload;
import de.drarovel.overdrive.network.ClientPayloadHandler;
import de.drarovel.overdrive.network.ELENAEnergyRatePayload;
import de.drarovel.overdrive.network.HologramCreateFilePayload;
import de.drarovel.overdrive.network.HologramMenuStatePayload;
import de.drarovel.overdrive.network.HologramMenuUpdatePayload;
import de.drarovel.overdrive.network.ServerPayloadHandler;
import de.drarovel.overdrive.network.ToggleHologramPayload;
import de.drarovel.overdrive.recipe.ODRecipeSerializers;
import de.drarovel.overdrive.recipe.ODRecipeTypes;
import de.drarovel.overdrive.worldgen.ODBiomeModifiers;
import de.drarovel.overdrive.worldgen.ODWorldGen;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;

/**
 * The loader builds one instance of this class for the mod whose id equals MODID and passes in its
 * mod bus and container.
 */
@Mod(Overdrive.MODID)
public class Overdrive {
    /**
     * Used only by the two startup log lines in commonSetup and onServerStarting.
     */
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Client-side hologram flags keyed by block position; a missing key reads as off. The map is
     * private and this class only ever puts into it, so a toggled position keeps its entry for as
     * long as the class is loaded. The key holds coordinates only, so equal coordinates in
     * different dimensions share one flag.
     */
    private static final Map<net.minecraft.core.BlockPos, Boolean> CLIENT_HOLOGRAMS = new HashMap<>();
    /**
     * Namespace for every id this class builds, for the payload registrar and for id(String).
     */
    public static final String MODID = "overdrive";
    
    /**
     * Runs once while the mod is being constructed, before the mod bus fires registration, setup
     * or capability events, so every listener for those events has to be attached here.
     */
    public Overdrive(IEventBus modEventBus, ModContainer modContainer) {
        // COMMON config is loaded on both client and server from the spec held in ODConfig.
        modContainer.registerConfig(ModConfig.Type.COMMON, ODConfig.SPEC);

        // Deferred to the mod bus so commonSetup runs after registration has finished.
        modEventBus.addListener(this::commonSetup);

        // Registering the instance, not the class, is what lets the non-static @SubscribeEvent
        // method onServerStarting receive game-bus events.
        NeoForge.EVENT_BUS.register(this);

        // Each index class gets the mod bus here, during construction, so it can attach itself
        // before the bus starts firing registration events.
        ODBlocks.register(modEventBus);
        ODBlockEntities.register(modEventBus);
        ODItems.register(modEventBus);
        ODCreativeTab.register(modEventBus);
        ODMenuTypes.register(modEventBus);
        ODRecipeTypes.register(modEventBus);
        ODRecipeSerializers.register(modEventBus);
        de.drarovel.overdrive.fluid.ODFluidTypes.register(modEventBus);
        de.drarovel.overdrive.fluid.ODFluids.register(modEventBus);
        de.drarovel.overdrive.fluid.ODFluidBlocks.register(modEventBus);
        de.drarovel.overdrive.fluid.ODItemsFluid.register(modEventBus);
        ODWorldGen.register(modEventBus);
        ODBiomeModifiers.register(modEventBus);
        ODDataComponents.register(modEventBus);
        // The RegisterEvent listener below uses ODAntimatters.REGISTRY_KEY and getTypes(), so it
        // relies on ODAntimatters being set up by this call.
        ODAntimatters.register(modEventBus);

        // RegisterEvent fires once for each registry, so the listener picks a branch by registry
        // key and ignores every other registry.
        modEventBus.addListener(RegisterEvent.class, event -> {
            // The antimatter branch registers each type from getTypes() under its own id.
            if (event.getRegistryKey().equals(ODAntimatters.REGISTRY_KEY)) {
                for (Antimatter type : ODAntimatters.getTypes()) {
                    // The supplier hands back the existing instance, so the registry entry is the
                    // same object that getTypes() returns and identity checks against either
                    // match.
                    event.register(ODAntimatters.REGISTRY_KEY, type.id(), () -> type);
                }
            } else if (event.getRegistryKey().equals(Registries.ITEM)) {
                // Register an antimatter cell item for each antimatter type
                for (Antimatter type : ODAntimatters.getTypes()) {
                    // Only the path of the type id is kept and moved into this mod's namespace, so
                    // a type with id example:foo gives the item overdrive:foo_cell; two types with
                    // the same path in different namespaces would therefore try to register the
                    // same item id. registerCellModels rebuilds this exact pattern, so both places
                    // have to change together.
                    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(Overdrive.MODID, type.id().getPath() + "_cell");
                    // One cell per stack; the item holds its antimatter type, and the third
                    // constructor argument is passed as true.
                    event.register(Registries.ITEM, id, () -> new de.drarovel.overdrive.item.AntimatterCellItem(new Item.Properties().stacksTo(1), type, true));
                    // ODItems is given the id chosen above for this type, so any change to the id
                    // pattern reaches ODItems through this call.
                    de.drarovel.overdrive.index.ODItems.registerAntimatterCell(type, id);

                    // Register the Creative Tank
                    ResourceLocation creativeId = ResourceLocation.fromNamespaceAndPath(Overdrive.MODID, "creative_" + type.id().getPath() + "_tank");
                    // The id on the line above follows creative_<path>_tank, so the same example
                    // type example:foo gives overdrive:creative_foo_tank, again dropping the
                    // type's namespace.
                    event.register(Registries.ITEM, creativeId, () -> new de.drarovel.overdrive.item.CreativeAntimatterTankItem(new Item.Properties().stacksTo(1), type));
                    // Same hand-off to ODItems as for the cell, using the creative tank id.
                    de.drarovel.overdrive.index.ODItems.registerCreativeAntimatterTank(type, creativeId);
                }
            }
        });

        // Every payload needs a type and a stream codec; registering them here on both sides lets
        // client and server agree on the same set under the mod namespace.
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, event -> {
            PayloadRegistrar registrar = event.registrar(MODID);
            // playToServer entries carry packets from the client to the server, where
            // ServerPayloadHandler acts on them.
            registrar.playToServer(ToggleHologramPayload.TYPE, ToggleHologramPayload.STREAM_CODEC, ServerPayloadHandler::handleToggleHologram);
            registrar.playToServer(HologramMenuUpdatePayload.TYPE, HologramMenuUpdatePayload.STREAM_CODEC, ServerPayloadHandler::handleHologramMenuUpdate);
            registrar.playToServer(HologramCreateFilePayload.TYPE, HologramCreateFilePayload.STREAM_CODEC, ServerPayloadHandler::handleHologramCreateFile);
            // One of the two client-bound packets: the server sends the hologram menu state and
            // ClientPayloadHandler applies it.
            registrar.playToClient(HologramMenuStatePayload.TYPE, HologramMenuStatePayload.STREAM_CODEC, ClientPayloadHandler::handleHologramMenuState);
            // The advanced hologram group: script edits, run requests and console input go to the
            // server, and its menu state comes back through the client-bound entry below.
            registrar.playToServer(AdvancedHologramScriptPayload.TYPE, AdvancedHologramScriptPayload.STREAM_CODEC, ServerPayloadHandler::handleAdvancedHologramScript);
            registrar.playToServer(AdvancedHologramRunPayload.TYPE, AdvancedHologramRunPayload.STREAM_CODEC, ServerPayloadHandler::handleAdvancedHologramRun);
            registrar.playToServer(AdvancedHologramConsoleInputPayload.TYPE, AdvancedHologramConsoleInputPayload.STREAM_CODEC, ServerPayloadHandler::handleAdvancedHologramConsoleInput);
            // The second and last client-bound packet, carrying the advanced hologram menu state
            // to ClientPayloadHandler.
            registrar.playToClient(AdvancedHologramMenuStatePayload.TYPE, AdvancedHologramMenuStatePayload.STREAM_CODEC, ClientPayloadHandler::handleAdvancedHologramMenuState);
            registrar.playToServer(AdvancedHologramSelectScriptPayload.TYPE, AdvancedHologramSelectScriptPayload.STREAM_CODEC, ServerPayloadHandler::handleAdvancedHologramSelectScript);
            registrar.playToServer(AdvancedHologramSaveScriptPayload.TYPE, AdvancedHologramSaveScriptPayload.STREAM_CODEC, ServerPayloadHandler::handleAdvancedHologramSaveScript);
            registrar.playToServer(AdvancedHologramCreateScriptPayload.TYPE, AdvancedHologramCreateScriptPayload.STREAM_CODEC, ServerPayloadHandler::handleAdvancedHologramCreateScript);
            registrar.playToServer(AdvancedHologramDeleteScriptPayload.TYPE, AdvancedHologramDeleteScriptPayload.STREAM_CODEC, ServerPayloadHandler::handleAdvancedHologramDeleteScript);
            // Machine controls: annihilation on/off and burn rate, and the energy rates for the
            // accelerator, AD and ELENA controllers.
            registrar.playToServer(AnnihilationTogglePayload.TYPE, AnnihilationTogglePayload.STREAM_CODEC, ServerPayloadHandler::handleAnnihilationToggle);
            registrar.playToServer(AnnihilationBurnRatePayload.TYPE, AnnihilationBurnRatePayload.STREAM_CODEC, ServerPayloadHandler::handleAnnihilationBurnRate);
            registrar.playToServer(AcceleratorEnergyRatePayload.TYPE, AcceleratorEnergyRatePayload.STREAM_CODEC, ServerPayloadHandler::handleAcceleratorEnergyRate);
            registrar.playToServer(ADEnergyRatePayload.TYPE, ADEnergyRatePayload.STREAM_CODEC, ServerPayloadHandler::handleADEnergyRate);
            registrar.playToServer(ELENAEnergyRatePayload.TYPE, ELENAEnergyRatePayload.STREAM_CODEC, ServerPayloadHandler::handleELENAEnergyRate);
        });

        // Capabilities are attached when this event fires, which comes after registration, so the
        // item lists and block entity types looked up inside are complete.
        modEventBus.addListener(RegisterCapabilitiesEvent.class, event -> {
            // The item list is gathered while the event runs by scanning the whole item registry,
            // so the cell items added in the RegisterEvent listener are included. Only items that
            // are AntimatterCellItem instances get the capability, and every query wraps the
            // queried stack in a new AntimatterCellItemHandler.
            event.registerItem(de.drarovel.overdrive.antimatter.ODAntimatterCapability.ANTIMATTER_ITEM_HANDLER,
                    (stack, context) -> new de.drarovel.overdrive.item.AntimatterCellItemHandler(stack),
                    BuiltInRegistries.ITEM.stream()
                            .filter(item -> item instanceof de.drarovel.overdrive.item.AntimatterCellItem)
                            .toArray(net.minecraft.world.level.ItemLike[]::new));

            // From here on, each provider gets the block entity as the class that the registered
            // type creates. The side argument is ignored throughout, so every face, and a null
            // side, expose the same handler.
            event.registerBlockEntity(
                    Capabilities.EnergyStorage.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.CREATIVE_ENERGY_CUBE_BLOCK_ENTITY.get(),
                    (be, side) -> be
            );
            event.registerBlockEntity(
                    Capabilities.EnergyStorage.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.VACUUM_PUMP_BLOCK_ENTITY.get(),
                    (be, side) -> be
            );
            event.registerBlockEntity(
                    Capabilities.EnergyStorage.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.ENERGY_INPUT_PORT_BLOCK_ENTITY.get(),
                    (be, side) -> be
            );
            event.registerBlockEntity(
                    Capabilities.EnergyStorage.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.PARTICLE_ACCELERATOR_CONTROLLER.get(),
                    (be, side) -> be
            );
            event.registerBlockEntity(
                    Capabilities.EnergyStorage.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.SCANNER_BLOCK_ENTITY.get(),
                    (be, side) -> be
            );
            event.registerBlockEntity(
                    Capabilities.EnergyStorage.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.ACCELERATOR_ENERGY_INPUT_PORT.get(),
                    (be, side) -> be
            );
            // The iridium target exposes its internal tank rather than the block entity itself.
            event.registerBlockEntity(
                    Capabilities.FluidHandler.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.IRIDIUM_TARGET.get(),
                    (be, side) -> be.getTank()
            );
            // Item access on the accelerator output goes to its item handler; the same block
            // entity type also gets an antimatter capability further down.
            event.registerBlockEntity(
                    Capabilities.ItemHandler.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.ACCELERATOR_OUTPUT.get(),
                    (be, side) -> be.getItemHandler()
            );
            // The AD controller is registered twice: the block entity is its own energy storage,
            // and its antimatter handler is exposed through the next registration.
            event.registerBlockEntity(
                    Capabilities.EnergyStorage.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.AD_CONTROLLER.get(),
                    (be, side) -> be
            );
            event.registerBlockEntity(
                    de.drarovel.overdrive.antimatter.ODAntimatterCapability.ANTIMATTER_HANDLER,
                    de.drarovel.overdrive.index.ODBlockEntities.AD_CONTROLLER.get(),
                    (be, side) -> be.getAntimatterHandler()
            );
            event.registerBlockEntity(
                    Capabilities.EnergyStorage.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.AD_ENERGY_INPUT_PORT.get(),
                    (be, side) -> be
            );
            // The ELENA controller follows the same pairing as the AD controller, energy through
            // itself and antimatter through getAntimatterHandler().
            event.registerBlockEntity(
                    Capabilities.EnergyStorage.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.ELENA_CONTROLLER.get(),
                    (be, side) -> be
            );
            event.registerBlockEntity(
                    de.drarovel.overdrive.antimatter.ODAntimatterCapability.ANTIMATTER_HANDLER,
                    de.drarovel.overdrive.index.ODBlockEntities.ELENA_CONTROLLER.get(),
                    (be, side) -> be.getAntimatterHandler()
            );
            event.registerBlockEntity(
                    Capabilities.EnergyStorage.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.ELENA_ENERGY_INPUT_PORT.get(),
                    (be, side) -> be
            );
            // The electron gun is its own energy storage, and its antimatter tank is attached
            // further down.
            event.registerBlockEntity(
                    Capabilities.EnergyStorage.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.ELECTRON_GUN.get(),
                    (be, side) -> be
            );
            event.registerBlockEntity(
                    Capabilities.ItemHandler.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.TUNGSTEN_TARGET.get(),
                    (be, side) -> be.getItemHandler()
            );
            event.registerBlockEntity(
                    Capabilities.FluidHandler.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.ANNIHILATION_VACUUM_PORT.get(),
                    (be, side) -> null // Vacuum ports don't act as fluid handlers externally
            );
            // The annihilation coolant input and steam output ports each expose their own tank, so
            // fluid piped in or pulled out goes straight to that tank.
            event.registerBlockEntity(
                    Capabilities.FluidHandler.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.ANNIHILATION_COOLANT_INPUT.get(),
                    (be, side) -> be.getTank()
            );
            event.registerBlockEntity(
                    Capabilities.FluidHandler.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.ANNIHILATION_STEAM_OUTPUT.get(),
                    (be, side) -> be.getTank()
            );
            event.registerBlockEntity(
                    Capabilities.EnergyStorage.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.ANNIHILATION_ENERGY_OUTPUT.get(),
                    (be, side) -> be
            );
            // Only the input tank of the cooling tower controller is reachable from outside; any
            // other tanks it has are not exposed through this capability.
            event.registerBlockEntity(
                    Capabilities.FluidHandler.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.COOLING_TOWER_CONTROLLER.get(),
                    (be, side) -> be.getInputTank()
            );
            // The cooling tower input and output ports each expose their own tank.
            event.registerBlockEntity(
                    Capabilities.FluidHandler.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.COOLING_TOWER_INPUT_PORT.get(),
                    (be, side) -> be.getTank()
            );
            event.registerBlockEntity(
                    Capabilities.FluidHandler.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.COOLING_TOWER_OUTPUT_PORT.get(),
                    (be, side) -> be.getTank()
            );
            // The cryo distiller takes two registrations, one for energy on the block entity and
            // one for fluid through getFluidHandler().
            event.registerBlockEntity(
                    Capabilities.EnergyStorage.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.CRYO_DISTILLER.get(),
                    (be, side) -> be
            );
            event.registerBlockEntity(
                    Capabilities.FluidHandler.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.CRYO_DISTILLER.get(),
                    (be, side) -> be.getFluidHandler()
            );
            // The circuit press pairs energy on the block entity with item access through
            // getItems().
            event.registerBlockEntity(
                    Capabilities.EnergyStorage.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.CIRCUIT_PRESS.get(),
                    (be, side) -> be
            );
            event.registerBlockEntity(
                    Capabilities.ItemHandler.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.CIRCUIT_PRESS.get(),
                    (be, side) -> be.getItems()
            );
            // The coal generator pairs energy on the block entity with item access limited to what
            // getFuelHandler() returns.
            event.registerBlockEntity(
                    Capabilities.EnergyStorage.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.COAL_GENERATOR_BLOCK_ENTITY.get(),
                    (be, side) -> be
            );
            event.registerBlockEntity(
                    Capabilities.ItemHandler.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.COAL_GENERATOR_BLOCK_ENTITY.get(),
                    (be, side) -> be.getFuelHandler()
            );
            // The antimatter tank block entity is itself the antimatter handler.
            event.registerBlockEntity(
                    de.drarovel.overdrive.antimatter.ODAntimatterCapability.ANTIMATTER_HANDLER,
                    de.drarovel.overdrive.index.ODBlockEntities.ANTIMATTER_TANK.get(),
                    (be, side) -> be
            );
            // Antimatter from the accelerator output is reached through getAntimatterTank(),
            // separate from its item handler registered above.
            event.registerBlockEntity(
                    de.drarovel.overdrive.antimatter.ODAntimatterCapability.ANTIMATTER_HANDLER,
                    de.drarovel.overdrive.index.ODBlockEntities.ACCELERATOR_OUTPUT.get(),
                    (be, side) -> be.getAntimatterTank()
            );
            // The AD and ELENA ports are split by direction: input ports expose getTank() and
            // output ports expose getFluidTank(), both under the antimatter capability.
            event.registerBlockEntity(
                    de.drarovel.overdrive.antimatter.ODAntimatterCapability.ANTIMATTER_HANDLER,
                    de.drarovel.overdrive.index.ODBlockEntities.AD_INPUT_PORT.get(),
                    (be, side) -> be.getTank()
            );
            event.registerBlockEntity(
                    de.drarovel.overdrive.antimatter.ODAntimatterCapability.ANTIMATTER_HANDLER,
                    de.drarovel.overdrive.index.ODBlockEntities.AD_OUTPUT_PORT.get(),
                    (be, side) -> be.getFluidTank()
            );
            event.registerBlockEntity(
                    de.drarovel.overdrive.antimatter.ODAntimatterCapability.ANTIMATTER_HANDLER,
                    de.drarovel.overdrive.index.ODBlockEntities.ELENA_INPUT_PORT.get(),
                    (be, side) -> be.getTank()
            );
            event.registerBlockEntity(
                    de.drarovel.overdrive.antimatter.ODAntimatterCapability.ANTIMATTER_HANDLER,
                    de.drarovel.overdrive.index.ODBlockEntities.ELENA_OUTPUT_PORT.get(),
                    (be, side) -> be.getFluidTank()
            );
            // The annihilation cell port exposes both an antimatter tank and an item handler, so
            // pipes and item transport can each reach it.
            event.registerBlockEntity(
                    de.drarovel.overdrive.antimatter.ODAntimatterCapability.ANTIMATTER_HANDLER,
                    de.drarovel.overdrive.index.ODBlockEntities.ANNIHILATION_CELL_PORT.get(),
                    (be, side) -> be.getTank()
            );
            event.registerBlockEntity(
                    Capabilities.ItemHandler.BLOCK,
                    de.drarovel.overdrive.index.ODBlockEntities.ANNIHILATION_CELL_PORT.get(),
                    (be, side) -> be.getItemHandler()
            );
            // The electron gun's antimatter access goes through getAntimatterTank(), alongside its
            // energy registration.
            event.registerBlockEntity(
                    de.drarovel.overdrive.antimatter.ODAntimatterCapability.ANTIMATTER_HANDLER,
                    de.drarovel.overdrive.index.ODBlockEntities.ELECTRON_GUN.get(),
                    (be, side) -> be.getAntimatterTank()
            );
            // The positron vacuum output port offers its tank under the antimatter capability.
            event.registerBlockEntity(
                    de.drarovel.overdrive.antimatter.ODAntimatterCapability.ANTIMATTER_HANDLER,
                    de.drarovel.overdrive.index.ODBlockEntities.POSITRON_VACUUM_OUTPUT_PORT.get(),
                    (be, side) -> be.getTank()
            );
        });
    }

    /**
     * Builds a location in this mod's namespace; id("foo") gives overdrive:foo. The cell and
     * creative tank ids above build the same kind of location inline.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }

    /**
     * Runs after registration. TOPCompatibility is referenced only inside the isLoaded check, so
     * the JVM never loads that class when the mod named theoneprobe is absent.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("HELLO FROM COMMON SETUP");
        if (ModList.get().isLoaded("theoneprobe")) {
            de.drarovel.overdrive.integration.top.TOPCompatibility.register();
        }
    }

    /**
     * Reached only because the constructor registered this instance on the game bus; it does
     * nothing beyond logging.
     */
    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("HELLO from server starting");
    }

    /**
     * Read side of CLIENT_HOLOGRAMS: a position that has never been toggled reports false, so each
     * hologram starts off until the key turns it on.
     */
    public static boolean isClientHologramEnabled(net.minecraft.core.BlockPos pos) {
        return CLIENT_HOLOGRAMS.getOrDefault(pos, false);
    }

    @EventBusSubscriber(modid = Overdrive.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        /**
         * A binding with a translation key, H as its default key, and the gameplay category; it
         * only reports presses after registerKeys has registered it.
         */
        private static final KeyMapping TOGGLE_ACCELERATOR_HOLOGRAM_KEY = new KeyMapping(
            "key.overdrive.toggle_accelerator_hologram",
            GLFW.GLFW_KEY_H,
            "key.categories.gameplay"
        );

        /**
         * Runs during client setup, after registration.
         */
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // setRenderLayer changes a shared lookup, so the calls are queued with enqueueWork to
            // run on the main thread instead of the parallel setup phase.
            event.enqueueWork(() -> {
                // Translucent layers let the containment glass and all four pipe tiers draw with
                // alpha blending.
                ItemBlockRenderTypes.setRenderLayer(ODBlocks.CORE_CONTAINMENT_GLASS.get(), RenderType.translucent());
                ItemBlockRenderTypes.setRenderLayer(ODBlocks.ANTIMATTER_PIPE_BASIC.get(), RenderType.translucent());
                ItemBlockRenderTypes.setRenderLayer(ODBlocks.ANTIMATTER_PIPE_ADVANCED.get(), RenderType.translucent());
                ItemBlockRenderTypes.setRenderLayer(ODBlocks.ANTIMATTER_PIPE_ELITE.get(), RenderType.translucent());
                ItemBlockRenderTypes.setRenderLayer(ODBlocks.ANTIMATTER_PIPE_ULTIMATE.get(), RenderType.translucent());
            });
            // ClientTickEvent belongs to the game bus rather than the mod bus this class
            // subscribes to, so the tick handler is attached by hand and only once client setup
            // has run.
            NeoForge.EVENT_BUS.addListener(ClientModEvents::onClientTick);
        }

        /**
         * The key binding must be registered through this event or the game never reports presses
         * for it.
         */
        @SubscribeEvent
        public static void registerKeys(RegisterKeyMappingsEvent event) {
            event.register(TOGGLE_ACCELERATOR_HOLOGRAM_KEY);
        }

        /**
         * Called every client tick. consumeClick takes one queued press per call, so several quick
         * presses are handled one per tick over the following ticks.
         */
        public static void onClientTick(ClientTickEvent.Pre event) {
            if (TOGGLE_ACCELERATOR_HOLOGRAM_KEY.consumeClick()) {
                Minecraft mc = Minecraft.getInstance();
                // Presses can be queued while no world or player exists, so both must be present
                // before the target is examined.
                if (mc.player != null && mc.level != null) {
                    // Only a block hit counts; a missing hit result or any other kind of hit
                    // leaves the flags unchanged.
                    if (mc.hitResult instanceof net.minecraft.world.phys.BlockHitResult blockHit) {
                        net.minecraft.core.BlockPos targetPos = blockHit.getBlockPos();
                        net.minecraft.world.level.block.entity.BlockEntity be = mc.level.getBlockEntity(targetPos);
                        
                        // Stays null unless the target or a neighbouring block is a supported
                        // machine; null means nothing is toggled.
                        net.minecraft.core.BlockPos togglePos = null;
                        
                        // The seven listed controller types toggle the flag at their own position.
                        if (be instanceof de.drarovel.overdrive.block.accelerator.ParticleAcceleratorControllerEntity ||
                            be instanceof de.drarovel.overdrive.block.ad.ADControllerEntity ||
                            be instanceof de.drarovel.overdrive.block.elena.ELENAControllerEntity ||
                            be instanceof de.drarovel.overdrive.block.tungsten.ElectronGunEntity ||
                            be instanceof de.drarovel.overdrive.block.annihilation.AnnihilationControllerEntity ||
                            be instanceof de.drarovel.overdrive.block.coolingtower.CoolingTowerControllerEntity ||
                            be instanceof de.drarovel.overdrive.block.distiller.CryoDistillerEntity) {
                            togglePos = targetPos;
                        } else if (be instanceof de.drarovel.overdrive.block.tungsten.TungstenTargetEntity) {
                            // Find the Electron Gun neighbor
                            for (Direction dir : Direction.values()) {
                                // Direction.values() is checked in order and only horizontal
                                // directions pass, so the neighbours are tested north, south,
                                // west, east; an electron gun above or below the target is never
                                // found.
                                if (dir.getAxis().isHorizontal()) {
                                    // Each candidate is the block exactly one step from the target
                                    // in that direction.
                                    net.minecraft.world.level.block.entity.BlockEntity nearby = mc.level.getBlockEntity(targetPos.relative(dir, 1));
                                    if (nearby instanceof de.drarovel.overdrive.block.tungsten.ElectronGunEntity) {
                                        togglePos = targetPos.relative(dir, 1);
                                        // The first electron gun found wins, so a target between
                                        // two guns always toggles the gun that comes earlier in
                                        // that order.
                                        break;
                                    }
                                }
                            }
                        }
                        
                        // Flips the stored flag: the first press at a position reads the default
                        // false and stores true, and the second stores false, leaving the entry in
                        // the map.
                        if (togglePos != null) {
                            boolean current = CLIENT_HOLOGRAMS.getOrDefault(togglePos, false);
                            CLIENT_HOLOGRAMS.put(togglePos, !current);
                        }
                    }
                }
            }
        }

        /**
         * Maps each block entity type to its renderer. The electron gun type is drawn by
         * TungstenTargetRenderer, and the tungsten target type itself gets no renderer here.
         */
        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerBlockEntityRenderer(ODBlockEntities.VACUUM_PUMP_BLOCK_ENTITY.get(), VacuumPumpRenderer::new);
            event.registerBlockEntityRenderer(ODBlockEntities.PARTICLE_ACCELERATOR_CONTROLLER.get(), ParticleAcceleratorRenderer::new);
            event.registerBlockEntityRenderer(ODBlockEntities.AD_CONTROLLER.get(), ADRenderer::new);
            event.registerBlockEntityRenderer(ODBlockEntities.ELENA_CONTROLLER.get(), ELENARenderer::new);
            event.registerBlockEntityRenderer(ODBlockEntities.ELECTRON_GUN.get(), TungstenTargetRenderer::new);
            event.registerBlockEntityRenderer(ODBlockEntities.HOLOGRAM_BLOCK_ENTITY.get(), HologramBlockRenderer::new);
            event.registerBlockEntityRenderer(ODBlockEntities.ADVANCED_HOLOGRAM_BLOCK_ENTITY.get(), AdvancedHologramBlockRenderer::new);
            event.registerBlockEntityRenderer(ODBlockEntities.ANNIHILATION_CONTROLLER.get(), AnnihilationRenderer::new);
            event.registerBlockEntityRenderer(ODBlockEntities.COOLING_TOWER_CONTROLLER.get(), CoolingTowerRenderer::new);
            event.registerBlockEntityRenderer(ODBlockEntities.SCANNER_BLOCK_ENTITY.get(), scanner_renderer::new);
            event.registerBlockEntityRenderer(ODBlockEntities.ANTIMATTER_PIPE.get(), AntimatterPipeRenderer::new);
        }

        /**
         * Runs after model baking. Map.replace only swaps an entry that already exists, so a cell
         * whose inventory model was never baked under its id is skipped silently.
         */
        @SubscribeEvent
        public static void registerCellModels(ModelEvent.ModifyBakingResult event) {
            // The ids rebuilt here must follow the cell id pattern used in the RegisterEvent
            // listener, or no baked entry matches and the cell keeps its default model.
            for (Antimatter type : ODAntimatters.getTypes()) {
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(Overdrive.MODID, type.id().getPath() + "_cell");
                event.getModels().replace(new ModelResourceLocation(id, "inventory"), AntimatterCellModel.INSTANCE);
            }

            // Also replace the empty cell item model
            event.getModels().replace(
                    new ModelResourceLocation(ResourceLocation.fromNamespaceAndPath(Overdrive.MODID, "empty_antimatter_cell"), "inventory"),
                    AntimatterCellModel.INSTANCE
            );
        }

        /**
         * Links each menu type to the screen constructor the client opens when the server sends
         * that menu; a menu type left out here has no screen on the client.
         */
        @SubscribeEvent
        public static void registerScreens(RegisterMenuScreensEvent event) {
            event.register(ODMenuTypes.VACUUM_PUMP_MENU.get(), (menu, inv, title) -> new VacuumPumpScreen(menu, inv, title));
            event.register(ODMenuTypes.ACCELERATOR_CONTROLLER_MENU.get(), (menu, inv, title) -> new AcceleratorControllerScreen(menu, inv, title));
            event.register(ODMenuTypes.AD_CONTROLLER_MENU.get(), (menu, inv, title) -> new ADControllerScreen(menu, inv, title));
            event.register(ODMenuTypes.ELENA_CONTROLLER_MENU.get(), (menu, inv, title) -> new ELENAControllerScreen(menu, inv, title));
            event.register(ODMenuTypes.TUNGSTEN_TARGET_MENU.get(), (menu, inv, title) -> new TungstenTargetScreen(menu, inv, title));
            event.register(ODMenuTypes.ELECTRON_GUN_MENU.get(), (menu, inv, title) -> new ElectronGunScreen(menu, inv, title));
            event.register(ODMenuTypes.POSITRON_VACUUM_OUTPUT_PORT_MENU.get(), (menu, inv, title) -> new PositronVacuumOutputPortScreen(menu, inv, title));
            event.register(ODMenuTypes.HOLOGRAM_MENU.get(), (menu, inv, title) -> new HologramScreen(menu, inv, title));
            event.register(ODMenuTypes.ADVANCED_HOLOGRAM_MENU.get(), (menu, inv, title) -> new AdvancedHologramScreen(menu, inv, title));
            event.register(ODMenuTypes.ANNIHILATION_CONTROLLER_MENU.get(), (menu, inv, title) -> new AnnihilationControllerScreen(menu, inv, title));
            event.register(ODMenuTypes.COOLING_TOWER_MENU.get(), (menu, inv, title) -> new CoolingTowerScreen(menu, inv, title));
            event.register(ODMenuTypes.CRYO_DISTILLER_MENU.get(), (menu, inv, title) -> new CryoDistillerScreen(menu, inv, title));
            event.register(ODMenuTypes.CIRCUIT_PRESS_MENU.get(), (menu, inventory, title) -> new de.drarovel.overdrive.menu.CircuitPressScreen(menu, inventory, title));
            event.register(ODMenuTypes.COAL_GENERATOR_MENU.get(), (menu, inventory, title) -> new de.drarovel.overdrive.menu.CoalGeneratorScreen(menu, inventory, title));
            event.register(ODMenuTypes.ANTIMATTER_TANK_MENU.get(), (menu, inv, title) -> new AntimatterTankScreen(menu, inv, title));
        }

        /**
         * The four fluid types reuse the vanilla water still and flowing textures and differ only
         * in the tint color they return.
         */
        @SubscribeEvent
        public static void registerFluidTypeExtensions(RegisterClientExtensionsEvent event) {
            event.registerFluidType(new IClientFluidTypeExtensions() {
                @Override public ResourceLocation getStillTexture() { return ResourceLocation.withDefaultNamespace("block/water_still"); }
                @Override public ResourceLocation getFlowingTexture() { return ResourceLocation.withDefaultNamespace("block/water_flow"); }
                // The tint is applied over the shared water textures; this value is the only thing
                // that sets the cryofluid apart from the other three fluids.
                @Override public int getTintColor() { return 0xFF88DDFF; }
            }, ODFluidTypes.CRYOFLUID_TYPE.get());
            event.registerFluidType(new IClientFluidTypeExtensions() {
                @Override public ResourceLocation getStillTexture() { return ResourceLocation.withDefaultNamespace("block/water_still"); }
                @Override public ResourceLocation getFlowingTexture() { return ResourceLocation.withDefaultNamespace("block/water_flow"); }
                // Steam uses the same water textures with its own tint.
                @Override public int getTintColor() { return 0xFFCCCCCC; }
            }, ODFluidTypes.STEAM_TYPE.get());
            event.registerFluidType(new IClientFluidTypeExtensions() {
                @Override public ResourceLocation getStillTexture() { return ResourceLocation.withDefaultNamespace("block/water_still"); }
                @Override public ResourceLocation getFlowingTexture() { return ResourceLocation.withDefaultNamespace("block/water_flow"); }
                // Superheated cryofluid uses the same water textures with its own tint.
                @Override public int getTintColor() { return 0xFF66FFFF; }
            }, ODFluidTypes.SUPERHEATED_CRYOFLUID_TYPE.get());
            event.registerFluidType(new IClientFluidTypeExtensions() {
                @Override public ResourceLocation getStillTexture() { return ResourceLocation.withDefaultNamespace("block/water_still"); }
                @Override public ResourceLocation getFlowingTexture() { return ResourceLocation.withDefaultNamespace("block/water_flow"); }
                // Liquid iridium uses the same water textures with its own tint.
                @Override public int getTintColor() { return 0xFFE8ECF5; }
            }, ODFluidTypes.LIQUID_IRIDIUM_TYPE.get());
        }
    }
}
