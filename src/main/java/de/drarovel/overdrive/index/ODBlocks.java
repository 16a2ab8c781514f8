/*
 * Declares every block of the mod as a static DeferredBlock holder on one DeferredRegister. Each
 * holder's supplier builds its block only when the block registry event fires, not when this class
 * loads. Three private helpers hand out the Properties: machines get strength 3.5, stone ores 3.0
 * and deepslate ores 4.5. The register method attaches the whole set to the mod event bus. Other
 * code reaches a block through its holder's get(), which resolves only after registration has run.
 */
package de.drarovel.overdrive.index;

import de.drarovel.overdrive.antimatter.PipeTier;
import de.drarovel.overdrive.block.accelerator.AcceleratorCasing;
import de.drarovel.overdrive.block.accelerator.AcceleratorEnergyInputPortBlock;
import de.drarovel.overdrive.block.accelerator.AcceleratorOutputBlock;
import de.drarovel.overdrive.block.accelerator.AcceleratorVacuumInputPortBlock;
import de.drarovel.overdrive.block.accelerator.IridiumTargetBlock;
import de.drarovel.overdrive.block.accelerator.ParticleAcceleratorControllerBlock;
import de.drarovel.overdrive.block.ad.ADCasingBlock;
import de.drarovel.overdrive.block.ad.ADControllerBlock;
import de.drarovel.overdrive.block.ad.ADEnergyInputPortBlock;
import de.drarovel.overdrive.block.ad.ADInputPortBlock;
import de.drarovel.overdrive.block.ad.ADOutputPortBlock;
import de.drarovel.overdrive.block.ad.ADVacuumPortBlock;
import de.drarovel.overdrive.block.advanced_hologram.AdvancedHologramBlock;
import de.drarovel.overdrive.block.annihilation.AnnihilationControllerBlock;
import de.drarovel.overdrive.block.annihilation.AnnihilationHeavyCasingBlock;
import de.drarovel.overdrive.block.annihilation.AnnihilationVacuumPortBlock;
import de.drarovel.overdrive.block.annihilation.CellDockingPortBlock;
import de.drarovel.overdrive.block.annihilation.CoolantInputPortBlock;
import de.drarovel.overdrive.block.annihilation.CoreContainmentGlassBlock;
import de.drarovel.overdrive.block.annihilation.CoriumBlock;
import de.drarovel.overdrive.block.annihilation.EnergyOutputPortBlock;
import de.drarovel.overdrive.block.annihilation.ReactorCoreBlock;
import de.drarovel.overdrive.block.annihilation.SteamOutputPortBlock;
import de.drarovel.overdrive.block.antimatter.AntimatterPipeBlock;
import de.drarovel.overdrive.block.antimatter.AntimatterTankBlock;
import de.drarovel.overdrive.block.coalgenerator.CoalGeneratorBlock;
import de.drarovel.overdrive.block.coolingtower.CoolingTowerCasingBlock;
import de.drarovel.overdrive.block.coolingtower.CoolingTowerControllerBlock;
import de.drarovel.overdrive.block.coolingtower.CoolingTowerInputPortBlock;
import de.drarovel.overdrive.block.coolingtower.CoolingTowerOutputPortBlock;
import de.drarovel.overdrive.block.distiller.CryoDistillerBlock;
import de.drarovel.overdrive.block.elena.ELENACasingBlock;
import de.drarovel.overdrive.block.elena.ELENAControllerBlock;
import de.drarovel.overdrive.block.elena.ELENAEnergyInputPortBlock;
import de.drarovel.overdrive.block.elena.ELENAInputPortBlock;
import de.drarovel.overdrive.block.elena.ELENAOutputPortBlock;
import de.drarovel.overdrive.block.elena.ELENAVacuumPortBlock;
import de.drarovel.overdrive.block.energy.CreativeEnergyCubeBlock;
import de.drarovel.overdrive.block.frames.frame_blocks;
import de.drarovel.overdrive.block.hologram.HologramBlock;
import de.drarovel.overdrive.block.press.CircuitPressBlock;
import de.drarovel.overdrive.block.scanner.scanner_block;
import de.drarovel.overdrive.block.tungsten.ElectronGunBlock;
import de.drarovel.overdrive.block.tungsten.PositronVacuumOutputPortBlock;
import de.drarovel.overdrive.block.tungsten.TungstenTargetBlock;
import de.drarovel.overdrive.block.vacuum.EnergyInputPortBlock;
import de.drarovel.overdrive.block.vacuum.PumpCasingBlock;
import de.drarovel.overdrive.block.vacuum.VacuumOutputPortBlock;
import de.drarovel.overdrive.block.vacuum.VacuumPipeBlock;
import de.drarovel.overdrive.block.vacuum.VacuumPumpBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The block registrations for the "overdrive" namespace. Each id is the lower-case field name and
 * matches the id ODItems registers the block item under. ODFluidBlocks registers the four fluid
 * blocks in the same namespace, so their ids (cryofluid, steam, ...) are taken.
 */
public class ODBlocks {
    /**
     * This field must stay declared above every register call. Static initialisers run in textual
     * order, so a holder declared earlier would call register on a null field and the class would
     * fail to load. DeferredRegister also rejects a second entry under a name it already holds.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("overdrive");

    // Holograms
    public static final DeferredBlock<HologramBlock> HOLOGRAM_BLOCK = BLOCKS.register("hologram_block",
            () -> new HologramBlock(machine()));

    /**
     * Built with the same machine() properties as HOLOGRAM_BLOCK, so both blocks break at the same
     * speed and resist explosions alike. Only the block class tells them apart.
     */
    public static final DeferredBlock<AdvancedHologramBlock> ADVANCED_HOLOGRAM_BLOCK = BLOCKS.register("advanced_hologram_block",
            () -> new AdvancedHologramBlock(machine()));

    // Ores and storage blocks
    public static final DeferredBlock<Block> ALUMINUM_ORE = BLOCKS.register("aluminum_ore",
            () -> new Block(ore()));

    /**
     * The deepslate variant uses deepslateOre() with strength 4.5, against 3.0 for the stone ore
     * above. Vanilla follows the same pattern of harder deepslate ores.
     */
    public static final DeferredBlock<Block> DEEPSLATE_ALUMINUM_ORE = BLOCKS.register("deepslate_aluminum_ore",
            () -> new Block(deepslateOre()));

    /**
     * A plain Block with no entity and no state properties. It uses machine() strength 3.5 rather
     * than ore strength, so the storage block takes a little longer to break than its ore.
     */
    public static final DeferredBlock<Block> ALUMINUM_BLOCK = BLOCKS.register("aluminum_block",
            () -> new Block(machine()));

    // Energy
    public static final DeferredBlock<CreativeEnergyCubeBlock> CREATIVE_ENERGY_CUBE = BLOCKS.register("creative_energy_cube",
            () -> new CreativeEnergyCubeBlock(machine()));

    // High-Energy Physics Materials
    public static final DeferredBlock<Block> IRIDIUM_ORE = BLOCKS.register("iridium_ore",
            () -> new Block(ore()));

    /**
     * Same stone and deepslate split as aluminium: 3.0 for IRIDIUM_ORE, 4.5 for this one.
     */
    public static final DeferredBlock<Block> DEEPSLATE_IRIDIUM_ORE = BLOCKS.register("deepslate_iridium_ore",
            () -> new Block(deepslateOre()));

    public static final DeferredBlock<Block> IRIDIUM_BLOCK = BLOCKS.register("iridium_block",
            () -> new Block(machine()));

    /**
     * Tungsten ores follow the same 3.0 and 4.5 pair. TUNGSTEN_BLOCK below is the storage block,
     * separate from TUNGSTEN_CASING further down.
     */
    public static final DeferredBlock<Block> TUNGSTEN_ORE = BLOCKS.register("tungsten_ore",
            () -> new Block(ore()));

    public static final DeferredBlock<Block> DEEPSLATE_TUNGSTEN_ORE = BLOCKS.register("deepslate_tungsten_ore",
            () -> new Block(deepslateOre()));

    public static final DeferredBlock<Block> TUNGSTEN_BLOCK = BLOCKS.register("tungsten_block",
            () -> new Block(machine()));

    // Vacuum pump
    public static final DeferredBlock<VacuumPumpBlock> VACUUM_PUMP = BLOCKS.register("vacuum_pump",
            () -> new VacuumPumpBlock(machine()));

    /**
     * Together with VACUUM_PUMP, these three entries make up the pump structure. Only the pump
     * block carries a facing property.
     */
    public static final DeferredBlock<PumpCasingBlock> PUMP_CASING = BLOCKS.register("pump_casing",
            () -> new PumpCasingBlock(machine()));

    /**
     * The id is vacuum_energy_port, although the class is EnergyInputPortBlock. Its entity
     * forwards received energy to the first pump found within two blocks on each axis. This block
     * supplies no ticker.
     */
    public static final DeferredBlock<EnergyInputPortBlock> VACUUM_ENERGY_PORT = BLOCKS.register("vacuum_energy_port",
            () -> new EnergyInputPortBlock(machine()));

    /**
     * Unlike the energy port above, this block supplies a ticker. Its entity therefore runs every
     * tick to pass the pump's vacuum on.
     */
    public static final DeferredBlock<VacuumOutputPortBlock> VACUUM_OUTPUT_PORT = BLOCKS.register("vacuum_output_port",
            () -> new VacuumOutputPortBlock(machine()));

    /**
     * The pipe is thinner than a block, so it must not hide the faces of its neighbours.
     */
    public static final DeferredBlock<VacuumPipeBlock> VACUUM_PIPE = BLOCKS.register("vacuum_pipe",
            () -> new VacuumPipeBlock(machine().noOcclusion()));

    // Accelerator Ring
    public static final DeferredBlock<AcceleratorCasing> ACCELERATOR_CASING = BLOCKS.register("accelerator_casing",
            () -> new AcceleratorCasing(machine()));

    public static final DeferredBlock<AcceleratorEnergyInputPortBlock> ACCELERATOR_ENERGY_INPUT_PORT = BLOCKS.register("accelerator_energy_input_port",
            () -> new AcceleratorEnergyInputPortBlock(machine()));

    public static final DeferredBlock<AcceleratorVacuumInputPortBlock> ACCELERATOR_VACUUM_INPUT_PORT = BLOCKS.register("accelerator_vacuum_input_port",
            () -> new AcceleratorVacuumInputPortBlock(machine()));

    public static final DeferredBlock<ParticleAcceleratorControllerBlock> PARTICLE_ACCELERATOR_CONTROLLER = BLOCKS.register("particle_accelerator_controller",
            () -> new ParticleAcceleratorControllerBlock(machine()));

    /**
     * IRIDIUM_TARGET is a separate entry from the plain IRIDIUM_BLOCK storage block. Both have
     * strength 3.5, but each has its own class and id.
     */
    public static final DeferredBlock<IridiumTargetBlock> IRIDIUM_TARGET = BLOCKS.register("iridium_target",
            () -> new IridiumTargetBlock(machine()));

    public static final DeferredBlock<AcceleratorOutputBlock> ACCELERATOR_OUTPUT = BLOCKS.register("accelerator_output",
            () -> new AcceleratorOutputBlock(machine()));

    // AD
    public static final DeferredBlock<ADCasingBlock> AD_CASING = BLOCKS.register("ad_casing",
            () -> new ADCasingBlock(machine()));

    public static final DeferredBlock<ADControllerBlock> AD_CONTROLLER = BLOCKS.register("ad_controller",
            () -> new ADControllerBlock(machine()));

    public static final DeferredBlock<ADEnergyInputPortBlock> AD_ENERGY_INPUT_PORT = BLOCKS.register("ad_energy_input_port",
            () -> new ADEnergyInputPortBlock(machine()));

    public static final DeferredBlock<ADVacuumPortBlock> AD_VACUUM_PORT = BLOCKS.register("ad_vacuum_port",
            () -> new ADVacuumPortBlock(machine()));

    public static final DeferredBlock<ADInputPortBlock> AD_INPUT_PORT = BLOCKS.register("ad_input_port",
            () -> new ADInputPortBlock(machine()));

    public static final DeferredBlock<ADOutputPortBlock> AD_OUTPUT_PORT = BLOCKS.register("ad_output_port",
            () -> new ADOutputPortBlock(machine()));

    // ELENA
    public static final DeferredBlock<ELENACasingBlock> ELENA_CASING = BLOCKS.register("elena_casing",
            () -> new ELENACasingBlock(machine()));

    public static final DeferredBlock<ELENAControllerBlock> ELENA_CONTROLLER = BLOCKS.register("elena_controller",
            () -> new ELENAControllerBlock(machine()));

    public static final DeferredBlock<ELENAEnergyInputPortBlock> ELENA_ENERGY_INPUT_PORT = BLOCKS.register("elena_energy_input_port",
            () -> new ELENAEnergyInputPortBlock(machine()));

    public static final DeferredBlock<ELENAVacuumPortBlock> ELENA_VACUUM_PORT = BLOCKS.register("elena_vacuum_port",
            () -> new ELENAVacuumPortBlock(machine()));

    public static final DeferredBlock<ELENAInputPortBlock> ELENA_INPUT_PORT = BLOCKS.register("elena_input_port",
            () -> new ELENAInputPortBlock(machine()));

    public static final DeferredBlock<ELENAOutputPortBlock> ELENA_OUTPUT_PORT = BLOCKS.register("elena_output_port",
            () -> new ELENAOutputPortBlock(machine()));

    // Electron gun and tungsten target
    public static final DeferredBlock<Block> TUNGSTEN_CASING = BLOCKS.register("tungsten_casing",
            () -> new Block(machine()));

    /**
     * TUNGSTEN_CASING, directly above, is a plain Block with no entity. The positron output port's
     * entity scans the tungsten line around it to get its structure volume.
     */
    public static final DeferredBlock<ElectronGunBlock> ELECTRON_GUN = BLOCKS.register("electron_gun",
            () -> new ElectronGunBlock(machine()));

    /**
     * The target block creates its entity and opens its menu on use. It supplies no ticker.
     */
    public static final DeferredBlock<TungstenTargetBlock> TUNGSTEN_TARGET = BLOCKS.register("tungsten_target",
            () -> new TungstenTargetBlock(machine()));

    /**
     * Unlike TUNGSTEN_TARGET, this block also implements IAntimatterPort and supplies a ticker for
     * its entity.
     */
    public static final DeferredBlock<PositronVacuumOutputPortBlock> POSITRON_VACUUM_OUTPUT_PORT = BLOCKS.register("positron_vacuum_output_port",
            () -> new PositronVacuumOutputPortBlock(machine()));

    // Antimatter Reactor
    public static final DeferredBlock<AnnihilationHeavyCasingBlock> ANNIHILATION_HEAVY_CASING = BLOCKS.register("annihilation_heavy_casing",
            () -> new AnnihilationHeavyCasingBlock(machine()));

    public static final DeferredBlock<ReactorCoreBlock> REACTOR_CORE_BLOCK = BLOCKS.register("reactor_core_block",
            () -> new ReactorCoreBlock(machine()));

    /**
     * Drawn in the translucent layer (Overdrive client setup), so it must not hide its
     * neighbours' faces.
     */
    public static final DeferredBlock<CoreContainmentGlassBlock> CORE_CONTAINMENT_GLASS = BLOCKS.register("core_containment_glass",
            () -> new CoreContainmentGlassBlock(machine().noOcclusion()));

    /**
     * Built without noOcclusion, so unlike the containment glass above it hides its neighbours'
     * faces like a normal block.
     */
    public static final DeferredBlock<CoriumBlock> CORIUM_BLOCK = BLOCKS.register("corium_block",
            () -> new CoriumBlock(machine()));

    public static final DeferredBlock<AnnihilationControllerBlock> ANNIHILATION_CONTROLLER = BLOCKS.register("annihilation_controller",
            () -> new AnnihilationControllerBlock(machine()));

    public static final DeferredBlock<AnnihilationVacuumPortBlock> ANNIHILATION_VACUUM_PORT = BLOCKS.register("annihilation_vacuum_port",
            () -> new AnnihilationVacuumPortBlock(machine()));

    public static final DeferredBlock<CellDockingPortBlock> CELL_DOCKING_PORT = BLOCKS.register("cell_docking_port",
            () -> new CellDockingPortBlock(machine()));

    public static final DeferredBlock<CoolantInputPortBlock> COOLANT_INPUT_PORT = BLOCKS.register("coolant_input_port",
            () -> new CoolantInputPortBlock(machine()));

    public static final DeferredBlock<SteamOutputPortBlock> STEAM_OUTPUT_PORT = BLOCKS.register("steam_output_port",
            () -> new SteamOutputPortBlock(machine()));

    /**
     * The field name and id differ from the class name. This holds the annihilation package's
     * EnergyOutputPortBlock, not the pump's EnergyInputPortBlock.
     */
    public static final DeferredBlock<EnergyOutputPortBlock> ANNIHILATION_ENERGY_OUTPUT = BLOCKS.register("annihilation_energy_output",
            () -> new EnergyOutputPortBlock(machine()));

    // Cooling Tower
    public static final DeferredBlock<CoolingTowerCasingBlock> COOLING_TOWER_CASING = BLOCKS.register("cooling_tower_casing",
            () -> new CoolingTowerCasingBlock(machine()));

    public static final DeferredBlock<CoolingTowerControllerBlock> COOLING_TOWER_CONTROLLER = BLOCKS.register("cooling_tower_controller",
            () -> new CoolingTowerControllerBlock(machine()));

    public static final DeferredBlock<CoolingTowerInputPortBlock> COOLING_TOWER_INPUT_PORT = BLOCKS.register("cooling_tower_input_port",
            () -> new CoolingTowerInputPortBlock(machine()));

    public static final DeferredBlock<CoolingTowerOutputPortBlock> COOLING_TOWER_OUTPUT_PORT = BLOCKS.register("cooling_tower_output_port",
            () -> new CoolingTowerOutputPortBlock(machine()));

    // Machines
    public static final DeferredBlock<scanner_block> SCANNER = BLOCKS.register("scanner",
            () -> new scanner_block(machine()));

    public static final DeferredBlock<CryoDistillerBlock> CRYO_DISTILLER = BLOCKS.register("cryo_distiller",
            () -> new CryoDistillerBlock(machine()));

    public static final DeferredBlock<CircuitPressBlock> CIRCUIT_PRESS = BLOCKS.register("circuit_press",
            () -> new CircuitPressBlock(machine()));

    /**
     * CIRCUIT_BOARD is a plain Block with machine() strength: no entity, no state and no menu.
     */
    public static final DeferredBlock<Block> CIRCUIT_BOARD = BLOCKS.register("circuit_board",
            () -> new Block(machine()));

    public static final DeferredBlock<CoalGeneratorBlock> COAL_GENERATOR = BLOCKS.register("coal_generator",
            () -> new CoalGeneratorBlock(machine()));

    // Antimatter infrastructure
    public static final DeferredBlock<frame_blocks> SIMPLE_FRAME = BLOCKS.register("simple_frame",
            () -> new frame_blocks(machine()));

    /**
     * Pipes are partial blocks drawn in the translucent layer, so none of them hides its
     * neighbours' faces. The tier decides rate, buffer and tint.
     */
    public static final DeferredBlock<AntimatterPipeBlock> ANTIMATTER_PIPE_BASIC = BLOCKS.register("antimatter_pipe_basic",
            () -> new AntimatterPipeBlock(machine().noOcclusion(), PipeTier.BASIC));

    /**
     * The four pipe holders differ only in id and PipeTier argument. Each supplier calls machine()
     * again, so each tier gets its own noOcclusion properties.
     */
    public static final DeferredBlock<AntimatterPipeBlock> ANTIMATTER_PIPE_ADVANCED = BLOCKS.register("antimatter_pipe_advanced",
            () -> new AntimatterPipeBlock(machine().noOcclusion(), PipeTier.ADVANCED));

    public static final DeferredBlock<AntimatterPipeBlock> ANTIMATTER_PIPE_ELITE = BLOCKS.register("antimatter_pipe_elite",
            () -> new AntimatterPipeBlock(machine().noOcclusion(), PipeTier.ELITE));

    public static final DeferredBlock<AntimatterPipeBlock> ANTIMATTER_PIPE_ULTIMATE = BLOCKS.register("antimatter_pipe_ultimate",
            () -> new AntimatterPipeBlock(machine().noOcclusion(), PipeTier.ULTIMATE));

    /**
     * The tank is built without noOcclusion, so unlike the pipes it hides its neighbours' faces.
     */
    public static final DeferredBlock<AntimatterTankBlock> ANTIMATTER_TANK = BLOCKS.register("antimatter_tank",
            () -> new AntimatterTankBlock(machine()));

    /** Machines, casings and metal blocks: a fresh Properties object for each block. */
    private static BlockBehaviour.Properties machine() {
        // strength(f) sets both destroy time and explosion resistance to f, so 3.5 stands for both
        // values here. noOcclusion() changes the Properties it is called on, so a shared instance
        // would turn occlusion off for every block built from it.
        return BlockBehaviour.Properties.of().strength(3.5f);
    }

    private static BlockBehaviour.Properties ore() {
        // Stone ores: 3.0 for both hardness and blast resistance.
        return BlockBehaviour.Properties.of().strength(3.0f);
    }

    private static BlockBehaviour.Properties deepslateOre() {
        // Deepslate ores: 4.5 for both hardness and blast resistance, 1.5 above the stone ores.
        return BlockBehaviour.Properties.of().strength(4.5f);
    }

    /**
     * Call this once during mod construction, with the mod event bus, before the other registers
     * that look blocks up.
     */
    public static void register(IEventBus modEventBus) {
        // Attaches the register to the bus, so every supplier above runs during the block registry
        // event. DeferredRegister throws if it is attached to a bus a second time.
        BLOCKS.register(modEventBus);
    }
}
