/*
 * Declares the mod's tunable settings as one NeoForge ModConfigSpec. A single static builder
 * records each entry, with its comment, default and allowed range, in the order class
 * initialization reaches it, and push/pop pairs group entries into named sections such as
 * circuit_press or vacuum. The public static fields are handles to those entries, and their values
 * come from the loaded config rather than from these declarations. The two nested enums supply the
 * allowed values for the enum-typed settings. The static block ends with build(), which turns
 * everything defined so far into SPEC.
 */
package de.drarovel.overdrive.config;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * All members are static, so the first access to any field initializes the class and constructs
 * every entry and the finished spec in one pass.
 */
public class ODConfig {

    /**
     * Static initializers run in textual order, so this builder must be created before the
     * aluminum field initializer and the static block call methods on it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // General
    public static final ModConfigSpec.BooleanValue ENABLE_ALUMINUM_GENERATION = BUILDER
            .comment("Enable Aluminum Ore world generation.",
                     "Set to false to disable all aluminum ore generation (for modpack compatibility).")
            .define("enableAluminumGeneration", true);

    // Circuit Press
    public static final ModConfigSpec.IntValue CIRCUIT_PRESS_MAX_ENERGY;
    /**
     * These handles are blank finals, so the compiler requires the static block to assign each
     * exactly once; that keeps every definition inside the push/pop section it belongs to.
     */
    public static final ModConfigSpec.IntValue CIRCUIT_PRESS_ENERGY_PER_TICK;
    public static final ModConfigSpec.IntValue CIRCUIT_PRESS_PROCESS_TIME;
    public static final ModConfigSpec.IntValue CIRCUIT_PRESS_ITEM_HANDLER_CAPACITY;

    // Annihilation Reactor
    public static final ModConfigSpec.DoubleValue MIN_BURN_RATE;
    public static final ModConfigSpec.DoubleValue HEATING_FACTOR;
    public static final ModConfigSpec.DoubleValue FUEL_DIVISOR;
    public static final ModConfigSpec.EnumValue<ReactorFailureMode> REACTOR_FAILURE_MODE;
    public static final ModConfigSpec.BooleanValue DESTROY_STRUCTURE_ON_MELTDOWN;

    /**
     * The constant names are the text a saved config may hold for failureMode, so renaming or
     * removing one changes which stored values are accepted.
     */
    public enum ReactorFailureMode {
        MELTDOWN,
        EXPLOSION,
        NONE
    }

    // Particle Accelerator
    public static final ModConfigSpec.BooleanValue ACCELERATOR_EXPLODE_ON_FAILURE;
    public static final ModConfigSpec.DoubleValue ACCELERATOR_BOTTOM_DESTROY_CHANCE;
    public static final ModConfigSpec.DoubleValue ACCELERATOR_MIDDLE_DESTROY_CHANCE;
    public static final ModConfigSpec.DoubleValue ACCELERATOR_TOP_DESTROY_CHANCE;

    // AD Ring
    public static final ModConfigSpec.BooleanValue AD_EXPLODE_ON_FAILURE;
    /**
     * The key names repeat the accelerator's exactly; they stay distinct only because they are
     * defined under their own ad_ring section.
     */
    public static final ModConfigSpec.DoubleValue AD_BOTTOM_DESTROY_CHANCE;
    public static final ModConfigSpec.DoubleValue AD_MIDDLE_DESTROY_CHANCE;
    public static final ModConfigSpec.DoubleValue AD_TOP_DESTROY_CHANCE;

    // ELENA Ring
    public static final ModConfigSpec.BooleanValue ELENA_EXPLODE_ON_FAILURE;
    public static final ModConfigSpec.DoubleValue ELENA_BOTTOM_DESTROY_CHANCE;
    public static final ModConfigSpec.DoubleValue ELENA_MIDDLE_DESTROY_CHANCE;
    public static final ModConfigSpec.DoubleValue ELENA_TOP_DESTROY_CHANCE;

    // Coal Generator
    public static final ModConfigSpec.IntValue COAL_GENERATOR_MAX_ENERGY;
    public static final ModConfigSpec.IntValue COAL_GENERATOR_FE_PER_TICK;
    public static final ModConfigSpec.BooleanValue COAL_GENERATOR_AUTO_PUSH;
    /**
     * The wildcard element type matches what defineListAllowEmpty returns for a list of strings.
     */
    public static final ModConfigSpec.ConfigValue<java.util.List<? extends String>> COAL_GENERATOR_EXTRA_FUELS;

    // Antimatter
    public static final ModConfigSpec.IntValue ANTIMATTER_TANK_CAPACITY;
    public static final ModConfigSpec.IntValue ANTIMATTER_CELL_CAPACITY;
    public static final ModConfigSpec.IntValue ANTIMATTER_PIPE_BASIC_RATE;
    public static final ModConfigSpec.IntValue ANTIMATTER_PIPE_ADVANCED_RATE;
    public static final ModConfigSpec.IntValue ANTIMATTER_PIPE_ELITE_RATE;
    public static final ModConfigSpec.IntValue ANTIMATTER_PIPE_ULTIMATE_RATE;

    // Vacuum System
    public static final ModConfigSpec.DoubleValue VACUUM_BASE_FE_PER_TICK;
    public static final ModConfigSpec.DoubleValue VACUUM_FE_PER_BLOCK;
    public static final ModConfigSpec.EnumValue<VacuumScaling> VACUUM_SCALING;
    public static final ModConfigSpec.DoubleValue VACUUM_EXPONENTIAL_FACTOR;
    public static final ModConfigSpec.DoubleValue VACUUM_STABLE_FACTOR;
    public static final ModConfigSpec.DoubleValue VACUUM_EVAC_TICKS_PER_BLOCK;
    public static final ModConfigSpec.BooleanValue VACUUM_COUNT_MACHINE_BLOCKS;

    /**
     * As with the reactor enum, these constant names are the accepted values of the scaling key,
     * and the choice decides which vacuum factor entry applies.
     */
    public enum VacuumScaling {
        LINEAR,
        EXPONENTIAL
    }

    // Cooling Tower
    public static final ModConfigSpec.BooleanValue COOLING_TOWER_EXPLODE_ON_FAILURE;

    /**
     * Assigned only by the final build() call, after every other entry has been defined on the
     * builder.
     */
    public static final ModConfigSpec SPEC;

    static {
        // Circuit Press
        BUILDER.push("circuit_press");
        // The aluminum entry was defined by its field initializer before this block ran, outside
        // any push, so it sits at the top level; everything from here lands inside circuit_press
        // until the matching pop.
        CIRCUIT_PRESS_MAX_ENERGY = BUILDER
                .comment("Maximum energy storage of the Circuit Press (FE).")
                .defineInRange("maxEnergy", 1_000_000, 1, 1_000_000_000);
        // The lower bound of 0 permits processing with no energy draw, while maxEnergy below must
        // be at least 1.
        CIRCUIT_PRESS_ENERGY_PER_TICK = BUILDER
                .comment("Energy consumed by the Circuit Press while processing (FE/t).")
                .defineInRange("energyPerTick", 100, 0, 1_000_000);
        CIRCUIT_PRESS_PROCESS_TIME = BUILDER
                .comment("Default processing time used by Circuit Press recipes (ticks).")
                .defineInRange("processTime", 100, 1, 1_000_000);
        // Capped at 64, the vanilla maximum stack size, so no slot can be configured to hold more
        // than a normal full stack.
        CIRCUIT_PRESS_ITEM_HANDLER_CAPACITY = BUILDER
                .comment("Maximum number of items stored in each Circuit Press slot.")
                .defineInRange("slotCapacity", 64, 1, 64);
        BUILDER.pop();

        // Annihilation Reactor
        BUILDER.push("annihilation_reactor");
        MIN_BURN_RATE = BUILDER
                .comment("Minimum burn rate of the Annihilation Reactor (no upper limit).")
                .defineInRange("minBurnRate", 0.1, 0.01, 100.0);
        // Worked example from the entry's formula: with water (K = 10) at burn rate 100, the rise
        // is 19 * 100 * sqrt(100) / 10 = 1900 above boiling, which gives the roughly 2000 quoted.
        HEATING_FACTOR = BUILDER
                .comment("Heating per tick in K/t = heatingFactor * sqrt(burnRate).",
                         "Cooling only depends on the temperature overshoot, so the equilibrium temperature",
                         "follows a square-root curve: T ~ boilingTemp + heatingFactor * 100 * sqrt(burnRate) / K,",
                         "with K = mbPer100K * coolingPerMb of the coolant (water: K=10 -> ~2000 C at burn rate 100).")
                .defineInRange("heatingFactor", 19.0, 0.0, 1000.0);
        // At burn rate 10 with the defaults, the stated formula gives 10 * 10 / 20 = 5 mB/t of
        // each fuel, so raising the divisor lowers consumption proportionally.
        FUEL_DIVISOR = BUILDER
                .comment("Fuel need per tick and side = recipeAmount * burnRate / fuelDivisor.",
                         "Default: 10 mB * 100 / 20 = 50 mB/t Antiprotons + 50 mB/t Positrons at burn rate 100.")
                .defineInRange("fuelDivisor", 20.0, 0.1, 100_000.0);
        REACTOR_FAILURE_MODE = BUILDER
                .comment("What happens when the reactor fails (vacuum loss, overheating, etc.):",
                         "MELTDOWN: Core turns to corium, creates a pit, structure mostly stays.",
                         "EXPLOSION: Large explosion destroys the whole structure.",
                         "NONE: Reactor just shuts down safely, no damage.")
                .defineEnum("failureMode", ReactorFailureMode.MELTDOWN);
        // Has an effect only together with MELTDOWN; under EXPLOSION or NONE this flag is
        // described as irrelevant.
        DESTROY_STRUCTURE_ON_MELTDOWN = BUILDER
                .comment("If true and failureMode is MELTDOWN, also destroys the torus structure (keeps bottom layer).")
                .define("destroyStructureOnMeltdown", false);
        BUILDER.pop();

        // Particle Accelerator
        BUILDER.push("particle_accelerator");
        // Turning this off is described as disabling the explosion; the three layer chances below
        // govern how much of the ring is removed when it does fail.
        ACCELERATOR_EXPLODE_ON_FAILURE = BUILDER
                .comment("If true, accelerator explodes and partially destroys its ring on vacuum loss or other failure.")
                .define("explodeOnFailure", true);
        // Each layer has its own chance. With 0.5, a middle layer of 100 blocks would lose about
        // 50 on average, and 0 or 1 make a layer always survive or always be removed.
        ACCELERATOR_BOTTOM_DESTROY_CHANCE = BUILDER
                .comment("Chance (0-1) for bottom layer (y-1) blocks to be destroyed on failure.")
                .defineInRange("bottomLayerDestroyChance", 0.15, 0.0, 1.0);
        ACCELERATOR_MIDDLE_DESTROY_CHANCE = BUILDER
                .comment("Chance (0-1) for middle layer (y) blocks to be destroyed on failure.")
                .defineInRange("middleLayerDestroyChance", 0.5, 0.0, 1.0);
        ACCELERATOR_TOP_DESTROY_CHANCE = BUILDER
                .comment("Chance (0-1) for top layer (y+1) blocks to be destroyed on failure.")
                .defineInRange("topLayerDestroyChance", 0.85, 0.0, 1.0);
        BUILDER.pop();

        // AD Ring
        BUILDER.push("ad_ring");
        AD_EXPLODE_ON_FAILURE = BUILDER
                .comment("If true, AD ring explodes and partially destroys its structure on vacuum loss or other failure.")
                .define("explodeOnFailure", true);
        AD_BOTTOM_DESTROY_CHANCE = BUILDER
                .comment("Chance (0-1) for bottom layer blocks to be destroyed on failure.")
                .defineInRange("bottomLayerDestroyChance", 0.15, 0.0, 1.0);
        AD_MIDDLE_DESTROY_CHANCE = BUILDER
                .comment("Chance (0-1) for middle layer blocks to be destroyed on failure.")
                .defineInRange("middleLayerDestroyChance", 0.5, 0.0, 1.0);
        AD_TOP_DESTROY_CHANCE = BUILDER
                .comment("Chance (0-1) for top layer blocks to be destroyed on failure.")
                .defineInRange("topLayerDestroyChance", 0.85, 0.0, 1.0);
        BUILDER.pop();

        // ELENA Ring
        BUILDER.push("elena_ring");
        // Third copy of the same ring layout, with identical keys and defaults, kept apart by the
        // elena_ring section.
        ELENA_EXPLODE_ON_FAILURE = BUILDER
                .comment("If true, ELENA ring explodes and partially destroys its structure on vacuum loss or other failure.")
                .define("explodeOnFailure", true);
        ELENA_BOTTOM_DESTROY_CHANCE = BUILDER
                .comment("Chance (0-1) for bottom layer blocks to be destroyed on failure.")
                .defineInRange("bottomLayerDestroyChance", 0.15, 0.0, 1.0);
        ELENA_MIDDLE_DESTROY_CHANCE = BUILDER
                .comment("Chance (0-1) for middle layer blocks to be destroyed on failure.")
                .defineInRange("middleLayerDestroyChance", 0.5, 0.0, 1.0);
        ELENA_TOP_DESTROY_CHANCE = BUILDER
                .comment("Chance (0-1) for top layer blocks to be destroyed on failure.")
                .defineInRange("topLayerDestroyChance", 0.85, 0.0, 1.0);
        BUILDER.pop();

        // Coal Generator
        BUILDER.push("coal_generator");
        // With the defaults, an empty generator producing 20 FE/t fills its 400000 FE buffer in
        // 20000 ticks.
        COAL_GENERATOR_MAX_ENERGY = BUILDER
                .comment("Maximum energy the Coal Generator can store (FE).")
                .defineInRange("maxEnergy", 400_000, 1, 100_000_000);
        COAL_GENERATOR_FE_PER_TICK = BUILDER
                .comment("Energy output per tick while burning fuel (FE/t).")
                .defineInRange("fePerTick", 20, 1, 100_000);
        // When enabled, the per-tick push equals fePerTick, so at the defaults up to 20 FE/t
        // leaves the generator.
        COAL_GENERATOR_AUTO_PUSH = BUILDER
                .comment("If true, the Coal Generator automatically pushes energy to adjacent blocks",
                         "(pipes, energy ports, ...) that can receive energy.",
                         "The pushed amount per tick is the same as the generation rate (fePerTick).")
                .define("autoPush", true);
        // The validator accepts any String that contains '='; the part after it is not checked to
        // be a number, and an empty list is allowed.
        COAL_GENERATOR_EXTRA_FUELS = BUILDER
                .comment("Extra fuels for the Coal Generator, format: <itemid>=<burntime_in_ticks>.",
                         "Example: minecraft:my_coal=1600",
                         "Vanilla fuels, datapack values and mod fuels are detected automatically",
                         "(same burn time as a vanilla furnace), this list is only for extra/custom fuels.")
                .defineListAllowEmpty("extraFuels", java.util.List.of(),
                        o -> o instanceof String s && s.contains("="));
        BUILDER.pop();

        // Antimatter - Tanks, Zellen und Rohre
        BUILDER.push("antimatter");
        // The default of 32000 equals the default ultimate pipe rate, which satisfies the sizing
        // advice in the entry comment.
        ANTIMATTER_TANK_CAPACITY = BUILDER
                .comment("Capacity of a single Antimatter Tank in antimatter units. The value should be at least as big as the transfer rate of the fastest pipe, because a pipe can only take out what the tank holds.")
                .defineInRange("tankCapacity", 32_000, 1, 1_000_000_000);
        ANTIMATTER_CELL_CAPACITY = BUILDER
                .comment("Capacity of a single Antimatter Cell in antimatter units.")
                .defineInRange("cellCapacity", 4000, 1, 1_000_000_000);
        // The default rates double per tier, from 4000 up to 32000, but each tier has its own
        // independent 1 to 1000000 range, so nothing enforces that a higher tier moves more.
        ANTIMATTER_PIPE_BASIC_RATE = BUILDER
                .comment("How many mB a basic antimatter pipe moves per tick and side (4 buckets).")
                .defineInRange("pipeBasicRate", 4000, 1, 1_000_000);
        ANTIMATTER_PIPE_ADVANCED_RATE = BUILDER
                .comment("How many mB an advanced antimatter pipe moves per tick and side (8 buckets).")
                .defineInRange("pipeAdvancedRate", 8000, 1, 1_000_000);
        ANTIMATTER_PIPE_ELITE_RATE = BUILDER
                .comment("How many mB an elite antimatter pipe moves per tick and side (16 buckets).")
                .defineInRange("pipeEliteRate", 16000, 1, 1_000_000);
        ANTIMATTER_PIPE_ULTIMATE_RATE = BUILDER
                .comment("How many mB an ultimate antimatter pipe moves per tick and side (32 buckets per tick).")
                .defineInRange("pipeUltimateRate", 32000, 1, 1_000_000);
        BUILDER.pop();

        // Vacuum System - Verbrauch der Vakuumpumpe
        BUILDER.push("vacuum");
        // Both scaling modes start from this base value; with a volume of 0 the linear mode costs
        // exactly the base.
        VACUUM_BASE_FE_PER_TICK = BUILDER
                .comment("Base energy consumption of the vacuum pump while it evacuates or leaks (FE/t).",
                         "The volume of the pump structure itself (27 blocks) is already included in the volume.",
                         "The real consumption is scaled with the connected volume, see 'scaling'.")
                .defineInRange("baseFePerTick", 100.0, 0.0, 1_000_000.0);
        // Worked example: 100 + 0.2 * 1000 = 300 FE/t for a 1000-block volume in LINEAR mode.
        VACUUM_FE_PER_BLOCK = BUILDER
                .comment("Additional consumption per block of the connected volume (FE/t) in LINEAR mode.",
                         "Example: 0.2 -> a volume of 1000 blocks costs 200 FE/t more than the base.",
                         "Only used in LINEAR mode.")
                .defineInRange("fePerBlock", 0.2, 0.0, 10_000.0);
        VACUUM_SCALING = BUILDER
                .comment("How the consumption grows with the volume:",
                         "LINEAR: baseFePerTick + fePerBlock * volume",
                         "EXPONENTIAL: baseFePerTick * exponentialFactor ^ volume")
                .defineEnum("scaling", VacuumScaling.LINEAR);
        // Worked example: 1.001^1000 is about 2.717, so the base of 100 becomes about 272 FE/t;
        // the lower bound of 1.0 keeps the cost flat at the base regardless of volume.
        VACUUM_EXPONENTIAL_FACTOR = BUILDER
                .comment("Factor per block of volume in EXPONENTIAL mode.",
                         "Example: 1.001 -> a volume of 1000 blocks costs 2.7x the base.",
                         "Only used in EXPONENTIAL mode.")
                .defineInRange("exponentialFactor", 1.001, 1.0, 1.1);
        // Worked example: a 300 FE/t evacuating rate drops to 30 FE/t once stable; values above
        // 1.0 are allowed and would make the stable rate exceed the evacuating one.
        VACUUM_STABLE_FACTOR = BUILDER
                .comment("Share of the consumption while the vacuum is stable (0.1 = 10% of the evacuating rate).",
                         "The stable rate is also scaled with the volume.")
                .defineInRange("stableFactor", 0.1, 0.0, 10.0);
        // Worked example: the 27-block pump alone takes 27 * 7.407 = 200 ticks, and a 1000-block
        // volume takes about 7407 ticks.
        VACUUM_EVAC_TICKS_PER_BLOCK = BUILDER
                .comment("Ticks of evacuation per block of volume (default 200/27 = 7.4 ticks per block).",
                         "The pump needs this many ticks to evacuate the whole connected volume.")
                .defineInRange("evacTicksPerBlock", 200.0 / 27.0, 0.0, 1_000.0);
        // When set to false, the counted volume is only the pump structure and its pipes, which
        // lowers both the energy cost and the evacuation time.
        VACUUM_COUNT_MACHINE_BLOCKS = BUILDER
                .comment("If true, the blocks of the connected multiblocks (accelerator, AD, ELENA, reactor,",
                         "tungsten) are counted into the volume of the pump, like the reactor already does.",
                         "If false, only the pump structure and the pipes are counted.")
                .define("countMachineBlocks", true);
        BUILDER.pop();

        // Cooling Tower
        BUILDER.push("cooling_tower");
        // The default here is false, while the accelerator, AD and ELENA rings all default to
        // exploding on failure.
        COOLING_TOWER_EXPLODE_ON_FAILURE = BUILDER
                .comment("If true, cooling tower explodes on failure.")
                .define("explodeOnFailure", false);
        BUILDER.pop();

        // This must stay after the last pop, because only entries already defined on the builder
        // become part of SPEC.
        SPEC = BUILDER.build();
    }
}
