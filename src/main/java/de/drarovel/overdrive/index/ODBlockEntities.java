/*
 * Registers every block entity type of the mod in one NeoForge deferred register under the
 * "overdrive" namespace. Each static field holds a lazy supplier whose factory lambda runs only
 * when the block entity type registry is filled, and it pairs a block entity constructor with the
 * block or blocks from ODBlocks that may carry it. Loading this class runs all field initializers,
 * so every entry is queued before register hands the deferred register to the mod event bus. Code
 * elsewhere reads a built type through get() on these suppliers, which only works after
 * registration has completed.
 */
package de.drarovel.overdrive.index;

import de.drarovel.overdrive.block.accelerator.AcceleratorEnergyInputPortEntity;
import de.drarovel.overdrive.block.accelerator.AcceleratorOutputEntity;
import de.drarovel.overdrive.block.accelerator.AcceleratorVacuumInputPortEntity;
import de.drarovel.overdrive.block.accelerator.IridiumTargetEntity;
import de.drarovel.overdrive.block.accelerator.ParticleAcceleratorControllerEntity;
import de.drarovel.overdrive.block.ad.ADControllerEntity;
import de.drarovel.overdrive.block.ad.ADEnergyInputPortEntity;
import de.drarovel.overdrive.block.ad.ADInputPortEntity;
import de.drarovel.overdrive.block.ad.ADOutputPortEntity;
import de.drarovel.overdrive.block.ad.ADVacuumPortEntity;
import de.drarovel.overdrive.block.advanced_hologram.AdvancedHologramBlockEntity;
import de.drarovel.overdrive.block.annihilation.AnnihilationControllerEntity;
import de.drarovel.overdrive.block.annihilation.AnnihilationVacuumPortEntity;
import de.drarovel.overdrive.block.annihilation.CellDockingPortEntity;
import de.drarovel.overdrive.block.annihilation.CoolantInputPortEntity;
import de.drarovel.overdrive.block.annihilation.EnergyOutputPortEntity;
import de.drarovel.overdrive.block.annihilation.SteamOutputPortEntity;
import de.drarovel.overdrive.block.antimatter.AntimatterPipeBlockEntity;
import de.drarovel.overdrive.block.antimatter.AntimatterTankEntity;
import de.drarovel.overdrive.block.coalgenerator.CoalGeneratorEntity;
import de.drarovel.overdrive.block.coolingtower.CoolingTowerControllerEntity;
import de.drarovel.overdrive.block.coolingtower.CoolingTowerInputPortEntity;
import de.drarovel.overdrive.block.coolingtower.CoolingTowerOutputPortEntity;
import de.drarovel.overdrive.block.distiller.CryoDistillerEntity;
import de.drarovel.overdrive.block.elena.ELENAControllerEntity;
import de.drarovel.overdrive.block.elena.ELENAEnergyInputPortEntity;
import de.drarovel.overdrive.block.elena.ELENAInputPortEntity;
import de.drarovel.overdrive.block.elena.ELENAOutputPortEntity;
import de.drarovel.overdrive.block.elena.ELENAVacuumPortEntity;
import de.drarovel.overdrive.block.energy.CreativeEnergyCubeBlockEntity;
import de.drarovel.overdrive.block.hologram.HologramBlockEntity;
import de.drarovel.overdrive.block.press.CircuitPressBlockEntity;
import de.drarovel.overdrive.block.scanner.scanner_blockentity;
import de.drarovel.overdrive.block.tungsten.ElectronGunEntity;
import de.drarovel.overdrive.block.tungsten.PositronVacuumOutputPortEntity;
import de.drarovel.overdrive.block.tungsten.TungstenTargetEntity;
import de.drarovel.overdrive.block.vacuum.EnergyInputPortBlockEntity;
import de.drarovel.overdrive.block.vacuum.VacuumOutputPortBlockEntity;
import de.drarovel.overdrive.block.vacuum.VacuumPipeBlockEntity;
import de.drarovel.overdrive.block.vacuum.VacuumPumpBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static members and keeps no per-instance state, so it is used through its fields and
 * the register method, never by creating an instance.
 */
public class ODBlockEntities {

    /**
     * Collects entries until the bus fires the registry event; each id becomes the namespace plus
     * the given name, for example "overdrive:vacuum_pump". Registering a second entry under a name
     * that is already taken throws, so every string passed to register below must stay unique
     * within this register.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "overdrive");

    /**
     * The lambda defers ODBlocks.HOLOGRAM_BLOCK.get() until the block entity types are built, by
     * which time the block registry is already filled; reading the block eagerly in the field
     * initializer would fail because deferred blocks are unbound while classes load. build(null)
     * passes no data-fixer type, the usual choice for mod block entities.
     */
    public static final Supplier<BlockEntityType<HologramBlockEntity>> HOLOGRAM_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("hologram_block",
                    () -> BlockEntityType.Builder.of(HologramBlockEntity::new, ODBlocks.HOLOGRAM_BLOCK.get())
                            .build(null));

    /**
     * Kept apart from the plain hologram type so each block gets its own constructor; a block
     * entity built with this type counts as valid only on ADVANCED_HOLOGRAM_BLOCK, the single
     * block listed in the builder.
     */
    public static final Supplier<BlockEntityType<AdvancedHologramBlockEntity>> ADVANCED_HOLOGRAM_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("advanced_hologram_block",
                    () -> BlockEntityType.Builder.of(AdvancedHologramBlockEntity::new, ODBlocks.ADVANCED_HOLOGRAM_BLOCK.get())
                            .build(null));

    /**
     * The registry name is the id written into saved block entity data, so renaming the string
     * would leave block entities already stored in existing worlds unable to load under the new
     * id.
     */
    public static final Supplier<BlockEntityType<CreativeEnergyCubeBlockEntity>> CREATIVE_ENERGY_CUBE_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("creative_energy_cube",
                    () -> BlockEntityType.Builder.of(CreativeEnergyCubeBlockEntity::new, ODBlocks.CREATIVE_ENERGY_CUBE.get())
                            .build(null));

    /**
     * Calling get() on this supplier before the registry event has run throws, because the holder
     * is not yet bound to a built type; other classes must not read it from their own static
     * initializers.
     */
    public static final Supplier<BlockEntityType<VacuumPumpBlockEntity>> VACUUM_PUMP_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("vacuum_pump",
                    () -> BlockEntityType.Builder.of(VacuumPumpBlockEntity::new, ODBlocks.VACUUM_PUMP.get())
                            .build(null));

    /**
     * Field name and registry name differ: the id is "vacuum_energy_port", matching
     * ODBlocks.VACUUM_ENERGY_PORT rather than the field name, so anything that looks the type up
     * by id must use this string.
     */
    public static final Supplier<BlockEntityType<EnergyInputPortBlockEntity>> ENERGY_INPUT_PORT_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("vacuum_energy_port",
                    () -> BlockEntityType.Builder.of(EnergyInputPortBlockEntity::new, ODBlocks.VACUUM_ENERGY_PORT.get())
                            .build(null));

    public static final Supplier<BlockEntityType<VacuumOutputPortBlockEntity>> VACUUM_OUTPUT_PORT_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("vacuum_output_port",
                    () -> BlockEntityType.Builder.of(VacuumOutputPortBlockEntity::new, ODBlocks.VACUUM_OUTPUT_PORT.get())
                            .build(null));

    /**
     * Like the other single-block entries, the builder lists only VACUUM_PIPE, so this type is
     * valid on that one block and no other block can host a VacuumPipeBlockEntity through it.
     */
    public static final Supplier<BlockEntityType<VacuumPipeBlockEntity>> VACUUM_PIPE_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("vacuum_pipe",
                    () -> BlockEntityType.Builder.of(VacuumPipeBlockEntity::new, ODBlocks.VACUUM_PIPE.get())
                            .build(null));

    /**
     * Same pattern as the other entries; the closing parenthesis sitting on its own line changes
     * nothing about what is registered.
     */
    public static final Supplier<BlockEntityType<ParticleAcceleratorControllerEntity>> PARTICLE_ACCELERATOR_CONTROLLER =
            BLOCK_ENTITY_TYPES.register("particle_accelerator_controller",
                    () -> BlockEntityType.Builder.of(ParticleAcceleratorControllerEntity::new, ODBlocks.PARTICLE_ACCELERATOR_CONTROLLER.get())
                            .build(null)
            );

    /**
     * The accelerator parts each get their own type rather than sharing one, so each part's block
     * entity class is created only for its own block; this entry covers the energy input port.
     */
    public static final Supplier<BlockEntityType<AcceleratorEnergyInputPortEntity>> ACCELERATOR_ENERGY_INPUT_PORT =
            BLOCK_ENTITY_TYPES.register("accelerator_energy_input_port",
                    () -> BlockEntityType.Builder.of(AcceleratorEnergyInputPortEntity::new, ODBlocks.ACCELERATOR_ENERGY_INPUT_PORT.get())
                            .build(null));

    public static final Supplier<BlockEntityType<AcceleratorVacuumInputPortEntity>> ACCELERATOR_VACUUM_INPUT_PORT =
            BLOCK_ENTITY_TYPES.register("accelerator_vacuum_input_port",
                    () -> BlockEntityType.Builder.of(AcceleratorVacuumInputPortEntity::new, ODBlocks.ACCELERATOR_VACUUM_INPUT_PORT.get())
                            .build(null));

    /**
     * Each builder takes a constructor reference; the type calls it whenever a block entity must
     * be created for a placed or loaded block, so IridiumTargetEntity needs a constructor matching
     * the factory shape.
     */
    public static final Supplier<BlockEntityType<IridiumTargetEntity>> IRIDIUM_TARGET =
            BLOCK_ENTITY_TYPES.register("iridium_target",
                    () -> BlockEntityType.Builder.of(IridiumTargetEntity::new, ODBlocks.IRIDIUM_TARGET.get())
                            .build(null));

    public static final Supplier<BlockEntityType<AcceleratorOutputEntity>> ACCELERATOR_OUTPUT =
            BLOCK_ENTITY_TYPES.register("accelerator_output",
                    () -> BlockEntityType.Builder.of(AcceleratorOutputEntity::new, ODBlocks.ACCELERATOR_OUTPUT.get())
                            .build(null));

    /**
     * The names in this group are used as they stand; the id strings are lower-case forms of the
     * field names, so the field and id stay easy to match when adding new parts.
     */
    public static final Supplier<BlockEntityType<ADControllerEntity>> AD_CONTROLLER =
            BLOCK_ENTITY_TYPES.register("ad_controller",
                    () -> BlockEntityType.Builder.of(ADControllerEntity::new, ODBlocks.AD_CONTROLLER.get())
                            .build(null));

    public static final Supplier<BlockEntityType<ADEnergyInputPortEntity>> AD_ENERGY_INPUT_PORT =
            BLOCK_ENTITY_TYPES.register("ad_energy_input_port",
                    () -> BlockEntityType.Builder.of(ADEnergyInputPortEntity::new, ODBlocks.AD_ENERGY_INPUT_PORT.get())
                            .build(null));

    public static final Supplier<BlockEntityType<ADVacuumPortEntity>> AD_VACUUM_PORT =
            BLOCK_ENTITY_TYPES.register("ad_vacuum_port",
                    () -> BlockEntityType.Builder.of(ADVacuumPortEntity::new, ODBlocks.AD_VACUUM_PORT.get())
                            .build(null));

    public static final Supplier<BlockEntityType<ADInputPortEntity>> AD_INPUT_PORT =
            BLOCK_ENTITY_TYPES.register("ad_input_port",
                    () -> BlockEntityType.Builder.of(ADInputPortEntity::new, ODBlocks.AD_INPUT_PORT.get())
                            .build(null));

    public static final Supplier<BlockEntityType<ADOutputPortEntity>> AD_OUTPUT_PORT =
            BLOCK_ENTITY_TYPES.register("ad_output_port",
                    () -> BlockEntityType.Builder.of(ADOutputPortEntity::new, ODBlocks.AD_OUTPUT_PORT.get())
                            .build(null));

    /**
     * Like the groups before it, each part of this structure has its own type, its own id and
     * exactly one valid block, so the ports stay distinct in saved data.
     */
    public static final Supplier<BlockEntityType<ELENAControllerEntity>> ELENA_CONTROLLER =
            BLOCK_ENTITY_TYPES.register("elena_controller",
                    () -> BlockEntityType.Builder.of(ELENAControllerEntity::new, ODBlocks.ELENA_CONTROLLER.get())
                            .build(null));

    public static final Supplier<BlockEntityType<ELENAEnergyInputPortEntity>> ELENA_ENERGY_INPUT_PORT =
            BLOCK_ENTITY_TYPES.register("elena_energy_input_port",
                    () -> BlockEntityType.Builder.of(ELENAEnergyInputPortEntity::new, ODBlocks.ELENA_ENERGY_INPUT_PORT.get())
                            .build(null));

    public static final Supplier<BlockEntityType<ELENAVacuumPortEntity>> ELENA_VACUUM_PORT =
            BLOCK_ENTITY_TYPES.register("elena_vacuum_port",
                    () -> BlockEntityType.Builder.of(ELENAVacuumPortEntity::new, ODBlocks.ELENA_VACUUM_PORT.get())
                            .build(null));

    public static final Supplier<BlockEntityType<ELENAInputPortEntity>> ELENA_INPUT_PORT =
            BLOCK_ENTITY_TYPES.register("elena_input_port",
                    () -> BlockEntityType.Builder.of(ELENAInputPortEntity::new, ODBlocks.ELENA_INPUT_PORT.get())
                            .build(null));

    public static final Supplier<BlockEntityType<ELENAOutputPortEntity>> ELENA_OUTPUT_PORT =
            BLOCK_ENTITY_TYPES.register("elena_output_port",
                    () -> BlockEntityType.Builder.of(ELENAOutputPortEntity::new, ODBlocks.ELENA_OUTPUT_PORT.get())
                            .build(null));

    /**
     * Registration order follows field order in the class, but the types do not depend on each
     * other; only their blocks must already exist, which the registry order guarantees.
     */
    public static final Supplier<BlockEntityType<ElectronGunEntity>> ELECTRON_GUN =
            BLOCK_ENTITY_TYPES.register("electron_gun",
                    () -> BlockEntityType.Builder.of(ElectronGunEntity::new, ODBlocks.ELECTRON_GUN.get())
                            .build(null));

    public static final Supplier<BlockEntityType<TungstenTargetEntity>> TUNGSTEN_TARGET =
            BLOCK_ENTITY_TYPES.register("tungsten_target",
                    () -> BlockEntityType.Builder.of(TungstenTargetEntity::new, ODBlocks.TUNGSTEN_TARGET.get())
                            .build(null));

    public static final Supplier<BlockEntityType<PositronVacuumOutputPortEntity>> POSITRON_VACUUM_OUTPUT_PORT =
            BLOCK_ENTITY_TYPES.register("positron_vacuum_output_port",
                    () -> BlockEntityType.Builder.of(PositronVacuumOutputPortEntity::new, ODBlocks.POSITRON_VACUUM_OUTPUT_PORT.get())
                            .build(null));

    public static final Supplier<BlockEntityType<AnnihilationControllerEntity>> ANNIHILATION_CONTROLLER =
            BLOCK_ENTITY_TYPES.register("annihilation_controller",
                    () -> BlockEntityType.Builder.of(AnnihilationControllerEntity::new, ODBlocks.ANNIHILATION_CONTROLLER.get())
                            .build(null));

    public static final Supplier<BlockEntityType<AnnihilationVacuumPortEntity>> ANNIHILATION_VACUUM_PORT =
            BLOCK_ENTITY_TYPES.register("annihilation_vacuum_port",
                    () -> BlockEntityType.Builder.of(AnnihilationVacuumPortEntity::new, ODBlocks.ANNIHILATION_VACUUM_PORT.get())
                            .build(null));

    /**
     * Field name and id differ here too: the id is "cell_docking_port" without an annihilation
     * prefix, and it must not collide with any other name registered in this namespace.
     */
    public static final Supplier<BlockEntityType<CellDockingPortEntity>> ANNIHILATION_CELL_PORT =
            BLOCK_ENTITY_TYPES.register("cell_docking_port",
                    () -> BlockEntityType.Builder.of(CellDockingPortEntity::new, ODBlocks.CELL_DOCKING_PORT.get())
                            .build(null));

    /**
     * Same as the cell port: the id "coolant_input_port" carries no prefix even though the field
     * and its class belong to the annihilation group.
     */
    public static final Supplier<BlockEntityType<CoolantInputPortEntity>> ANNIHILATION_COOLANT_INPUT =
            BLOCK_ENTITY_TYPES.register("coolant_input_port",
                    () -> BlockEntityType.Builder.of(CoolantInputPortEntity::new, ODBlocks.COOLANT_INPUT_PORT.get())
                            .build(null));

    public static final Supplier<BlockEntityType<SteamOutputPortEntity>> ANNIHILATION_STEAM_OUTPUT =
            BLOCK_ENTITY_TYPES.register("steam_output_port",
                    () -> BlockEntityType.Builder.of(SteamOutputPortEntity::new, ODBlocks.STEAM_OUTPUT_PORT.get())
                            .build(null));

    /**
     * EnergyOutputPortEntity comes from the annihilation package and is unrelated to the vacuum
     * EnergyInputPortBlockEntity registered above; the id "annihilation_energy_output" keeps the
     * two apart.
     */
    public static final Supplier<BlockEntityType<EnergyOutputPortEntity>> ANNIHILATION_ENERGY_OUTPUT =
            BLOCK_ENTITY_TYPES.register("annihilation_energy_output",
                    () -> BlockEntityType.Builder.of(EnergyOutputPortEntity::new, ODBlocks.ANNIHILATION_ENERGY_OUTPUT.get())
                            .build(null));

    public static final Supplier<BlockEntityType<CoolingTowerControllerEntity>> COOLING_TOWER_CONTROLLER =
            BLOCK_ENTITY_TYPES.register("cooling_tower_controller",
                    () -> BlockEntityType.Builder.of(CoolingTowerControllerEntity::new, ODBlocks.COOLING_TOWER_CONTROLLER.get())
                            .build(null));

    public static final Supplier<BlockEntityType<CoolingTowerInputPortEntity>> COOLING_TOWER_INPUT_PORT =
            BLOCK_ENTITY_TYPES.register("cooling_tower_input_port",
                    () -> BlockEntityType.Builder.of(CoolingTowerInputPortEntity::new, ODBlocks.COOLING_TOWER_INPUT_PORT.get())
                            .build(null));

    public static final Supplier<BlockEntityType<CoolingTowerOutputPortEntity>> COOLING_TOWER_OUTPUT_PORT =
            BLOCK_ENTITY_TYPES.register("cooling_tower_output_port",
                    () -> BlockEntityType.Builder.of(CoolingTowerOutputPortEntity::new, ODBlocks.COOLING_TOWER_OUTPUT_PORT.get())
                            .build(null));

    /**
     * The class name scanner_blockentity is used as it stands; the registry name "scanner" is what
     * ends up in saved data, not the class name.
     */
    public static final Supplier<BlockEntityType<scanner_blockentity>> SCANNER_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register(
            "scanner",
            () -> BlockEntityType.Builder.of(scanner_blockentity::new, ODBlocks.SCANNER.get())
                    .build(null)
    );

    /**
     * Registered like the other single-block machines; the lambda only runs when the registry
     * event fires, so ODBlocks.CRYO_DISTILLER must be registered by then.
     */
    public static final Supplier<BlockEntityType<CryoDistillerEntity>> CRYO_DISTILLER =
            BLOCK_ENTITY_TYPES.register("cryo_distiller",
                    () -> BlockEntityType.Builder.of(CryoDistillerEntity::new, ODBlocks.CRYO_DISTILLER.get())
                            .build(null));

    public static final Supplier<BlockEntityType<CircuitPressBlockEntity>> CIRCUIT_PRESS =
            BLOCK_ENTITY_TYPES.register("circuit_press",
                    () -> BlockEntityType.Builder.of(CircuitPressBlockEntity::new, ODBlocks.CIRCUIT_PRESS.get())
                            .build(null));

    public static final Supplier<BlockEntityType<CoalGeneratorEntity>> COAL_GENERATOR_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("coal_generator",
                    () -> BlockEntityType.Builder.of(CoalGeneratorEntity::new, ODBlocks.COAL_GENERATOR.get())
                            .build(null));

    /**
     * One type is shared by four pipe blocks: the builder takes a list of valid blocks, so any of
     * the four tiers can hold an AntimatterPipeBlockEntity, and a further tier block must be added
     * to this list for its block entity to count as valid on it.
     */
    public static final Supplier<BlockEntityType<AntimatterPipeBlockEntity>> ANTIMATTER_PIPE =
            BLOCK_ENTITY_TYPES.register("antimatter_pipe",
                    () -> BlockEntityType.Builder.of(AntimatterPipeBlockEntity::new,
                            ODBlocks.ANTIMATTER_PIPE_BASIC.get(),
                            ODBlocks.ANTIMATTER_PIPE_ADVANCED.get(),
                            ODBlocks.ANTIMATTER_PIPE_ELITE.get(),
                            ODBlocks.ANTIMATTER_PIPE_ULTIMATE.get()).build(null));

    /**
     * The tank keeps its own type, separate from the pipes, even though both live in the
     * antimatter package.
     */
    public static final Supplier<BlockEntityType<AntimatterTankEntity>> ANTIMATTER_TANK =
            BLOCK_ENTITY_TYPES.register("antimatter_tank",
                    () -> BlockEntityType.Builder.of(AntimatterTankEntity::new, ODBlocks.ANTIMATTER_TANK.get())
                            .build(null));

    /**
     * Must be called once with the mod's event bus during mod construction, before the registry
     * events fire; touching BLOCK_ENTITY_TYPES here also loads the class, so every field above is
     * queued by then. Entries added after the event has fired are rejected.
     */
    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITY_TYPES.register(modEventBus);
    }
}
