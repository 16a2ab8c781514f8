/*
 * Runs a multiblock antimatter reactor from its controller block. Each server tick it rescans a
 * 25-block cube centred twelve blocks ahead of the controller, checking for a torus of casings and
 * ports around a glass-shelled core. It then passes gates for structure, on/off, vacuum, recipe,
 * fuel and cooling, in that order, before burning fuel and producing energy. Port positions and
 * the recipe are cached in fields and reused on later ticks. handleCooling reports through
 * pendingCooling and meltedThisTick, so it must run after the per-tick reset and before the
 * temperature update. Depending on config, failures reset state, turn the core into corium with an
 * explosion, or blast the area; the client only draws particles and reads synced NBT.
 */
package de.drarovel.overdrive.block.annihilation;

import de.drarovel.overdrive.Overdrive;
import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.antimatter.AntimatterStack;
import de.drarovel.overdrive.block.vacuum.IVacuumNode;
import de.drarovel.overdrive.config.ODConfig;
import de.drarovel.overdrive.index.ODBlockEntities;
import de.drarovel.overdrive.index.ODBlocks;
import de.drarovel.overdrive.menu.AnnihilationControllerMenu;
import de.drarovel.overdrive.recipe.AnnihilationRecipe;
import de.drarovel.overdrive.recipe.ODRecipeTypes;
import de.drarovel.overdrive.recipe.ReactorCoolingRecipe;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Server ticks do all of the simulation, while the client copy draws particles and shows values
 * that arrive through the update tag; that is why nearly every state change is followed by
 * setChanged and sendBlockUpdated.
 */
public class AnnihilationControllerEntity extends BlockEntity implements MenuProvider {
    // Torus geometry constants
    public static final int SIZE = 25; // 25^3 control volume
    /**
     * The scanned volume spans center-OUTER to center+OUTER on each axis: 2*12+1 = 25 blocks, the
     * same as SIZE, so a full scan visits 15,625 positions.
     */
    public static final int OUTER = 12; // half-size from center
    public static final int INNER = 6; // inner cube of keep-out
    /**
     * checkStructure treats offsets -2..2 on all axes as the core. Positions whose offsets are all
     * below 2 (a 3x3x3 block) must end up as reactor core; the remaining shell positions may hold
     * containment glass or air.
     */
    public static final int CORE_RADIUS = 2; // 5x5x5 core cube
    /**
     * isTorusWall accepts tube distances within 0.9 of TORUS_TUBE, so the wall reaches 8 + 4.9 =
     * 12.9 blocks out horizontally and at most 4 blocks vertically. The point (12, 0, 0) gives
     * tube distance 4 and is wall, which is where getCenter places the controller.
     */
    public static final int TORUS_MAJOR = 8; // ring radius (XZ) from center
    public static final int TORUS_TUBE = 4; // tube radius (Y) around torus ring
    /**
     * Reaching this in any cooling path triggers a meltdown; the regular temperature update in
     * tick is capped at one below it, so that update alone never reaches it.
     */
    public static final int CORE_TEMP_MAX = 5000;

    private static final double MELTDOWN_BURN = 40000.0;
    private static final double MELTDOWN_CHANCE = 0.01;

    /** Max change per tick (K). */
    private static final double MAX_TEMP_CHANGE_PER_TICK = 200.0;

    /** Temperature at start of current tick; used to enforce rate limit. */
    private double tickStartTemp = 20.0;

    /** Cooling applied this tick (capped each tick). */
    private double pendingCooling = 0.0;

    /** Set when meltdown occurred this tick; ends the current tick early. */
    private boolean meltedThisTick = false;

    private static final int STEAM_PER_TICK = 100;
    private static final int ENERGY_PER_ANNIHILATION = 500_000;
    /**
     * Returns true for positions in a band 0.9 blocks either side of the surface of a torus lying
     * flat in XZ around the origin. Callers pass absolute offsets, which works because the shape
     * is symmetric on every axis. Example: (8, 4, 0) gives horizontal distance 8, ring distance 0
     * and tube distance 4, so it is wall; (8, 0, 0) gives tube distance 0 and is not.
     */
    public static boolean isTorusWall(int dx, int dy, int dz) {
        double horiz = Math.sqrt((double) dx * dx + (double) dz * dz);
        // Distance from the ring circle of radius TORUS_MAJOR in the horizontal plane; combined
        // with dy below it gives the distance to the tube's centre line.
        double distToRing = Math.abs(horiz - TORUS_MAJOR);
        double tubeDist = Math.sqrt(distToRing * distToRing + (double) dy * dy);
        return Math.abs(tubeDist - TORUS_TUBE) < 0.9;
    }
    /**
     * Marks the inside of the tube: tube distance below 3.1. The wall band covers tube distances
     * from 3.1 to 4.9, so no position is both hollow and wall. Example: (8, 0, 0) has tube
     * distance 0, is hollow, and checkStructure requires it to be air.
     */
    public static boolean isTorusHollow(int dx, int dy, int dz) {
        double horiz = Math.sqrt((double) dx * dx + (double) dz * dz);
        double distToRing = Math.abs(horiz - TORUS_MAJOR);
        double tubeDist = Math.sqrt(distToRing * distToRing + (double) dy * dy);
        return tubeDist < 3.1;
    }

    /**
     * Result of the last checkStructure; persisted and synced so the client draws ambient
     * particles only for a complete structure.
     */
    private boolean validStructure = false;
    /**
     * True once the reactor passed every gate; losing vacuum while this is set causes a failure
     * instead of a plain idle.
     */
    private boolean active = false;
    private boolean hologramEnabled = false;
    /**
     * Player on/off switch; triggerMeltdown clears it, so after a meltdown the reactor stays off
     * until switched on again.
     */
    private boolean enabled = false;
    /**
     * Fuel use per tick and energy output scale linearly with this value, and heating scales with
     * its square root.
     */
    private double burnRate = 0.1;
    /**
     * Core temperature in kelvin; every cool-down path in tick clamps at 20.
     */
    private double coreTemp = 20;
    /** Max energy buffer: 16 trillion FE (16e12). Stored as long to support full range. */
    public static final long MAX_ENERGY_STORED = 16_000_000_000_000L;
    /**
     * Running total of generated energy, capped at MAX_ENERGY_STORED; the same amount is also
     * handed to the energy output port each tick.
     */
    private long energyStored = 0;
    /**
     * Energy from the last running tick, set back to 0 whenever a gate stops the reactor.
     */
    private long lastGeneration = 0;

    /**
     * Clamps to Integer.MAX_VALUE for int-based callers; getLastGenerationLong returns the full
     * value.
     */
    public int getLastGeneration() { return (int) Math.min(Integer.MAX_VALUE, lastGeneration); }
    public long getLastGenerationLong() { return lastGeneration; }
    /**
     * Incremented once per running tick, after activation and before fuel is consumed; persisted
     * in NBT.
     */
    private int tickCounter = 0;
    private int meltdownTicks = 0;
    /**
     * Set by the gates in tick. Running and switched off both use 0, so callers tell them apart
     * with isEnabled and isActive.
     */
    private int idleCode = 0; // 0=RUN/IDLE, 1=NO_VACUUM, 2=NO_FUEL, 4=WRONG_STEAM, 5=NO_RECIPE, 6=MISSING_PARTS
    public int getIdleCode() { return idleCode; }
    // Toggle state for ON/OFF (default off)
    public boolean isEnabled() { return enabled; }
    /**
     * Stores the switch and pushes a block update so the screen sees it at once; the next server
     * tick acts on it.
     */
    public void setEnabled(boolean enable) {
        this.enabled = enable;
        setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }
    public double getBurnRate() { return burnRate; }
    /**
     * Non-finite input such as NaN or infinity is ignored. Finite values are raised to the
     * configured minimum, with no upper bound. Example: with a minimum of 0.1, setBurnRate(0.01)
     * stores 0.1.
     */
    public void setBurnRate(double rate) {
        if (!Double.isFinite(rate)) return;
        this.burnRate = Math.max(getMinBurnRate(), rate);
        setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }
    public double getMinBurnRate() {
        // Read from config on every call, so a changed minimum applies to the next setBurnRate; a
        // rate already stored below it is not raised.
        return ODConfig.MIN_BURN_RATE.get();
    }
    /**
     * Same formula as the heat term in tick; at burn rate 4 it is twice the configured factor,
     * since sqrt(4) = 2.
     */
    public double getHeatingRate() { return ODConfig.HEATING_FACTOR.get() * Math.sqrt(burnRate); }
    /**
     * Reports zero whenever the reactor is not running, whatever burnRate holds.
     */
    public double getActualBurnRate() { return active ? burnRate : 0.0; }
    // Debug/summary of structure parts found
    private int lastCellPorts = 0;
    private int lastVacuumPorts = 0;
    private int lastCoolantPorts = 0;
    private int lastSteamPorts = 0;
    private int lastEnergyPorts = 0;
    private int lastHeavy = 0;
    /**
     * These counts are written only when checkStructure scans the whole volume; an early false
     * return leaves the previous values, which are persisted and synced for display.
     */
    public int getLastCellPorts() { return lastCellPorts; }
    public int getLastVacuumPorts() { return lastVacuumPorts; }
    public int getLastCoolantPorts() { return lastCoolantPorts; }
    public int getLastSteamPorts() { return lastSteamPorts; }
    public int getLastEnergyPorts() { return lastEnergyPorts; }
    public int getLastHeavy() { return lastHeavy; }
    // Cached port positions
    private @Nullable BlockPos vacuumPortPos = null;
    /**
     * Filled by cachePorts and not saved to NBT, so after a load they are null until tick rescans.
     * Each is read back with getBlockEntity and cast to a port type, so the block at that position
     * must still carry the matching entity.
     */
    private @Nullable BlockPos coolantPortPos = null;
    private @Nullable BlockPos steamPortPos = null;
    private @Nullable BlockPos energyPortPos = null;
    /**
     * The first two docking ports in scan order; fuel is read from tank index 0 of each.
     */
    private @Nullable BlockPos cellPortA = null;
    private @Nullable BlockPos cellPortB = null;
    // Current matched recipe
    private @Nullable AnnihilationRecipe currentRecipe = null;

    public AnnihilationControllerEntity(BlockPos pos, BlockState blockState) {
        super(ODBlockEntities.ANNIHILATION_CONTROLLER.get(), pos, blockState);
    }

    // --- Ticking logic: container of cells (2 ports), heavy casings, vacuum ---
    public void tick(Level level, BlockPos pos, BlockState state) {
        // The client side only spawns particles, every fifth game tick, driven by the synced
        // validStructure and active flags.
        if (level.isClientSide) {
            // Emit ambient particles from core area when active and structure valid
            if (validStructure && active && (level.getGameTime() % 5L == 0)) {
                spawnAmbientParticles(level, pos, state);
            }
            return;
        }

        // The client branch returned above, so the level here is the server level.
        ServerLevel sl = (ServerLevel) level;
        // 1) Structure check is continuous; do not auto-disable here
        boolean wasValid = this.validStructure;
        // Per-tick scratch state is reset before anything else. handleCooling writes
        // pendingCooling, triggerMeltdown sets meltedThisTick, and tickStartTemp is the base for
        // the rate-limited temperature update at the end.
        tickStartTemp = coreTemp;
        pendingCooling = 0;
        meltedThisTick = false;
        // A full 15,625-position scan on every tick, so a broken structure is noticed on the next
        // tick.
        this.validStructure = checkStructure(level, pos, state);
        // Validation particles fire only on the tick the structure turns from invalid to valid.
        if (this.validStructure && !wasValid) {
            spawnValidationParticles(sl, pos, state);
        }
        // A broken structure stops the reactor without any failure, even if it was running, and
        // cools the core by 5 K per tick down to 20. Ports are rescanned so the UI follows
        // whatever parts remain.
        if (!this.validStructure) {
            this.active = false;
            this.idleCode = 6; // MISSING_PARTS
            this.lastGeneration = 0;
            this.coreTemp = Math.max(20, this.coreTemp - 5);
            this.setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            cachePorts(level, pos, state);
            return;
        }
        // Rescans when any cached position is missing, as after loading from NBT; while all six
        // are set the cache is used as is.
        if (vacuumPortPos == null || coolantPortPos == null || steamPortPos == null || energyPortPos == null || cellPortA == null || cellPortB == null) {
            cachePorts(level, pos, state);
        }

        // 2) OFF toggle gate
        if (!this.enabled) {
            // Switched off: idle code 0 and a slower cool-down of 2 K per tick.
            this.active = false;
            this.idleCode = 0;
            this.lastGeneration = 0;
            this.coreTemp = Math.max(20, this.coreTemp - 2);
            this.setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            return;
        }

        // 3) Vacuum
        float vac = getVacuumLevel(level, pos, state);
        // Below 0.9 vacuum a running reactor goes through the failure path, while an idle one only
        // reports NO_VACUUM and keeps its temperature.
        if (vac < 0.9f) {
            if (this.active) {
                triggerVacuumExplosion(sl, pos, state);
                return;
            } else {
                this.active = false;
                this.idleCode = 1; // NO_VACUUM
                this.lastGeneration = 0;
                this.setChanged();
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
                return;
            }
        }
        // The recipe is looked up once and then kept; this is its only assignment, so it stays
        // until the entity is reloaded.
        if (currentRecipe == null) currentRecipe = findRecipe(level);
        if (currentRecipe == null) {
            this.active = false;
            this.idleCode = 5; // NO_RECIPE
            this.lastGeneration = 0;
            this.coreTemp = Math.max(20, this.coreTemp - 2);
            this.setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            return;
        }

        // 4) Fuel from cell ports
        CellDockingPortEntity portA = cellPortA != null ? (CellDockingPortEntity) level.getBlockEntity(cellPortA) : null;
        // A position without a block entity yields null, which the fuel helpers skip.
        CellDockingPortEntity portB = cellPortB != null ? (CellDockingPortEntity) level.getBlockEntity(cellPortB) : null;
        // Fuel per tick is the recipe amount times burnRate divided by the configured divisor,
        // truncated and raised to at least 1. Example: amount 500, burnRate 4, divisor 100 gives
        // 20. A recipe without that input uses burnRate / 2 instead, so burnRate 0.1 still needs
        // 1.
        double fuelDivisor = ODConfig.FUEL_DIVISOR.get();
        int needAnti = currentRecipe.inputAntiproton().isEmpty()
                ? Math.max(1, (int) Math.min(Integer.MAX_VALUE, burnRate / 2))
                : (int) Math.max(1, Math.min(Integer.MAX_VALUE, (long) (currentRecipe.inputAntiproton().amount() * burnRate / fuelDivisor)));
        int needPos = currentRecipe.inputPositron().isEmpty()
                ? Math.max(1, (int) Math.min(Integer.MAX_VALUE, burnRate / 2))
                : (int) Math.max(1, Math.min(Integer.MAX_VALUE, (long) (currentRecipe.inputPositron().amount() * burnRate / fuelDivisor)));
        if (needAnti < 1) needAnti = 1;
        if (needPos < 1) needPos = 1;
        // Fuel is checked before cooling and activation, so a dry reactor neither boils coolant
        // nor becomes active.
        boolean hasBoth = hasFuelForRecipe(portA, portB, needAnti, needPos);
        if (!hasBoth) {
            this.active = false;
            this.idleCode = 2; // NO_FUEL
            this.lastGeneration = 0;
            this.setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            return;
        }

        // 5) Cooling
        CoolantInputPortEntity coolant = coolantPortPos != null ? (CoolantInputPortEntity) level.getBlockEntity(coolantPortPos) : null;
        SteamOutputPortEntity steam = steamPortPos != null ? (SteamOutputPortEntity) level.getBlockEntity(steamPortPos) : null;
        EnergyOutputPortEntity energy = energyPortPos != null ? (EnergyOutputPortEntity) level.getBlockEntity(energyPortPos) : null;
        // Runs before the reactor is marked active, so on the tick it starts, the heat added
        // inside handleCooling only when active is skipped.
        handleCooling(level, pos, state, coolant, steam);
        // A meltdown inside handleCooling has already reset state and switched the reactor off;
        // returning here keeps it from being marked active or burning fuel this tick.
        if (meltedThisTick) {
            this.setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            return;
        }

        // Starting clears the idle code, including a WRONG_STEAM set by handleCooling this tick.
        if (!this.active) {
            this.active = true;
            this.idleCode = 0;
            this.setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        }

        tickCounter++;
        // Consume fuel
        if (!consumeFuelForRecipe(portA, portB, needAnti, needPos)) {
            // The extraction can still fall short of the earlier check. The reactor then returns
            // to NO_FUEL, and fuel already extracted stays consumed.
            this.active = false;
            this.idleCode = 2;
            this.lastGeneration = 0;
            this.setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            return;
        }

        // Temperature: net change limited to MAX_TEMP_CHANGE_PER_TICK in either direction
        double heat = ODConfig.HEATING_FACTOR.get() * Math.sqrt(burnRate);
        // Cooling can exceed heat by at most MAX_TEMP_CHANGE_PER_TICK, so the temperature falls at
        // most 200 K per tick, and the rise is capped at 200 K as well. Example: start 1000, heat
        // 50, pending cooling 400: cool = min(400, 250) = 250, giving 800.
        double cool = Math.min(pendingCooling, heat + MAX_TEMP_CHANGE_PER_TICK);
        double hardCap = CORE_TEMP_MAX - 1;
        // Computed from tickStartTemp, so any direct change handleCooling made to coreTemp this
        // tick is replaced here and only counts toward its own meltdown checks. The result stays
        // between 20 and CORE_TEMP_MAX - 1.
        coreTemp = Math.max(20, Math.min(hardCap, Math.min(tickStartTemp + heat - cool, tickStartTemp + MAX_TEMP_CHANGE_PER_TICK)));
        // Truncated to a whole number; energyPerTick 1000 at burnRate 2.5 gives 2500.
        long generated = (long) (currentRecipe.energyPerTick() * burnRate);
        this.lastGeneration = generated;
        this.energyStored = Math.min(MAX_ENERGY_STORED, this.energyStored + generated);
        if (energy != null) {
            // The port receives the full amount generated, regardless of the cap on energyStored.
            energy.addEnergy(generated);
        }

        spawnAnnihilationParticles(sl, pos, state);
        this.setChanged();
        // Regular running ticks send UPDATE_CLIENTS; the state-change paths above use UPDATE_ALL.
        level.sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS);
    }

    /**
     * Sums the fuel both ports hold of each kind. A port counts toward a kind only when it reports
     * that kind, and the amount comes from its tank index 0; null ports are skipped.
     */
    private boolean hasFuelForRecipe(CellDockingPortEntity a, CellDockingPortEntity b, int needAnti, int needPos) {
        int totalAnti = 0, totalPos = 0;
        for (CellDockingPortEntity p : new CellDockingPortEntity[]{ a, b }) {
            if (p == null) continue;
            if (p.hasAntiprotonFluid()) totalAnti += p.getTank().getAmount(0);
            if (p.hasPositronFluid()) totalPos += p.getTank().getAmount(0);
        }
        return totalAnti >= needAnti && totalPos >= needPos;
    }

    /**
     * Uses coolant and fills the steam tank for one tick, reporting the cooling through
     * pendingCooling for tick to apply. On the paths that drift or add heat it changes coreTemp
     * directly and checks it against CORE_TEMP_MAX.
     */
    private void handleCooling(Level level, BlockPos pos, BlockState state, CoolantInputPortEntity coolant, SteamOutputPortEntity steam) {
        if (level.isClientSide) return;
        // Below 100 K no cooling needed; cap cooling so temperature cannot drop faster (handled in tick)
        if (coreTemp <= 100.0) {
            // At or below 100 K the core drifts down 0.05 K per call toward 20, and no coolant is
            // used.
            if (coreTemp > 20) coreTemp = Math.max(20, coreTemp - 0.05);
            return;
        }
        ReactorCoolingRecipe recipe = findCoolingRecipe(level, coolant);
        if (recipe == null) {
            // Without a matching coolant the core drifts down to 100 K. At 4900 K or more with
            // burnRate above 1 it instead heats by 2*sqrt(burnRate) per call, whether or not the
            // reactor is active; burnRate 4 adds 4 K.
            if (coreTemp > 100.0) coreTemp = Math.max(100.0, coreTemp - 0.05);
            if (coreTemp >= 4900 && burnRate > 1) {
                coreTemp += 2.0 * Math.sqrt(burnRate);
                if (coreTemp >= CORE_TEMP_MAX) triggerMeltdown((ServerLevel) level, pos, state);
            }
            return;
        }
        // In DUMP mode, force-empty steam tank each tick.
        if (steam != null && steam.getDumpMode() == DumpMode.DUMP && !steam.getTank().isEmpty()) {
            // DUMP mode empties the steam tank before the steam checks below, so a tank in that
            // mode never blocks cooling by being full or holding another fluid.
            steam.getTank().drain(Integer.MAX_VALUE, IFluidHandler.FluidAction.EXECUTE);
        }
        // Wrong fluid in steam tank blocks any cooling and triggers meltdown pressure.
        if (steam != null && !steam.getTank().isEmpty() && !steam.getTank().getFluid().is(recipe.output().getFluid())) {
            // Any other fluid in the steam tank stops cooling for the tick and, while running,
            // adds 2*sqrt(burnRate) K.
            this.idleCode = 4; // WRONG_STEAM
            if (this.active) coreTemp += 2.0 * Math.sqrt(burnRate);
            if (coreTemp >= CORE_TEMP_MAX) triggerMeltdown((ServerLevel) level, pos, state);
            return;
        }
        // Nothing is needed while the core is at or below the coolant's boiling temperature;
        // pendingCooling then stays 0.
        double over = coreTemp - recipe.boilingTemp();
        if (over <= 0) return;
        // How much coolant would reach boiling/target?
        int needMb = (int) Math.ceil((over / 100.0) * recipe.mbPer100K());
        // The need is coolant per 100 K of excess, rounded up. Example: core 1000, boiling point
        // 373, mbPer100K 10 gives ceil(62.7) = 63 mB.
        if (needMb < 1) needMb = 1;
        // If the need exceeds the recipe's per-tick limit, no coolant is used at all, and while
        // running the core gains 5*sqrt(burnRate). With a limit of 50, the 63 mB example lands
        // here.
        int maxMb = Math.max(1, recipe.maxMbPerTick());
        if (needMb > maxMb) {
            // cannot fully handle => heat rises
            if (this.active) coreTemp += 5.0 * Math.sqrt(burnRate);
            if (coreTemp >= CORE_TEMP_MAX) triggerMeltdown((ServerLevel) level, pos, state);
            return;
        }
        // A missing coolant port counts as 0 available.
        int availCoolant = coolant == null ? 0 : coolant.getTank().getFluidAmount();
        int useMb = Math.min(needMb, availCoolant);
        // Check steam capacity before consuming: when steam tank is full, cooling stops.
        DumpMode dump = steam != null ? steam.getDumpMode() : DumpMode.IDLE;
        // Steam room is probed by simulation when the recipe makes steam. Example: 63 mB at 10
        // steam per mB asks for 630; if only 300 fit, usage drops to 30. DUMP_EXCESS skips this
        // limit, and the fill below then stores only what fits.
        if (steam != null && recipe.steamPerMb() > 0 && useMb > 0) {
            FluidStack probe = recipe.output().copy();
            probe.setAmount(useMb * recipe.steamPerMb());
            int room = steam.getTank().fill(probe, IFluidHandler.FluidAction.SIMULATE);
            if (dump != DumpMode.DUMP_EXCESS) { // IDLE or DUMP: do not need to cool if steam tank has no room
                useMb = Math.min(useMb, room / recipe.steamPerMb());
            }
        }
        // Zero usable coolant, whether from an empty tank or a full steam tank, is treated like
        // overload: heat is added while running.
        if (useMb < 1) {
            // Reactor heats, steam tank full (target reached), or not enough coolant
            if (this.active) coreTemp += 5.0 * Math.sqrt(burnRate);
            if (coreTemp >= CORE_TEMP_MAX) triggerMeltdown((ServerLevel) level, pos, state);
            return;
        }
        // Produce steam
        coolant.getTank().drain(useMb, IFluidHandler.FluidAction.EXECUTE);
        // The coolant drain above cannot meet a null port, since useMb of at least 1 needs fluid
        // in that tank; steam is added only when a steam port exists.
        if (steam != null) {
            FluidStack out = recipe.output().copy();
            out.setAmount(useMb * recipe.steamPerMb());
            steam.getTank().fill(out, IFluidHandler.FluidAction.EXECUTE);
        }
        // Accumulate cooling (capped in tick: max MAX_TEMP_CHANGE_PER_TICK decrease per tick)
        pendingCooling = useMb * recipe.coolingPerMb();
    }

    /**
     * Returns the first cooling recipe whose input fluid is the fluid in the coolant tank,
     * scanning every loaded recipe on each call. Only the fluid is compared, not the amount; a
     * missing or empty tank gives null.
     */
    private @Nullable ReactorCoolingRecipe findCoolingRecipe(Level level, CoolantInputPortEntity coolant) {
        if (coolant == null || coolant.getTank().isEmpty()) return null;
        FluidStack fluid = coolant.getTank().getFluid();
        for (RecipeHolder<?> holder : level.getRecipeManager().getRecipes()) {
            if (holder.value() instanceof ReactorCoolingRecipe r) {
                if (r.getType() == ODRecipeTypes.REACTOR_COOLING.get()) {
                    if (r.input().getFluid() == fluid.getFluid()) return r;
                }
            }
        }
        return null;
    }

    /**
     * Takes fuel from port A first, then port B, each time up to what is still missing. Returns
     * false when the two together fell short, after already extracting what they had.
     */
    private boolean consumeFuelForRecipe(CellDockingPortEntity a, CellDockingPortEntity b, int needAnti, int needPos) {
        int leftAnti = needAnti;
        int leftPos = needPos;
        for (CellDockingPortEntity p : new CellDockingPortEntity[]{ a, b }) {
            if (p == null) continue;
            if (leftAnti > 0 && p.hasAntiprotonFluid()) {
                int take = Math.min(leftAnti, p.getTank().getAmount(0));
                p.getTank().extractAntimatter(0, take, false);
                leftAnti -= take;
            }
            if (leftPos > 0 && p.hasPositronFluid()) {
                int take = Math.min(leftPos, p.getTank().getAmount(0));
                p.getTank().extractAntimatter(0, take, false);
                leftPos -= take;
            }
        }
        return leftAnti <= 0 && leftPos <= 0;
    }

    private Fluid getSteamFluid() {
        // Try Mekanism steam first
        try {
            ResourceLocation rl = ResourceLocation.parse("mekanism:steam");
            Optional<Fluid> opt = BuiltInRegistries.FLUID.getOptional(rl);
            if (opt.isPresent() && opt.get() != Fluids.EMPTY) return opt.get();
        } catch (Exception ignored) {}
        return Fluids.WATER; // fallback
    }

    /**
     * Returns the first annihilation recipe in recipe-manager iteration order. No inputs are
     * matched, so with several such recipes, which one is used depends on that order.
     */
    private @Nullable AnnihilationRecipe findRecipe(Level level) {
        for (RecipeHolder<?> h : level.getRecipeManager().getRecipes()) {
            if (h.value() instanceof AnnihilationRecipe r) {
                if (r.getType() == ODRecipeTypes.ANNIHILATION.get()) return r;
            }
        }
        return null;
    }

    /**
     * Clears all six positions, then walks the whole cube in x, y, z order. It keeps the first
     * match of each port type and the first two docking ports, so a third docking port is ignored.
     * No shape test is applied, so ports anywhere in the cube are picked up.
     */
    private void cachePorts(Level level, BlockPos pos, BlockState state) {
        BlockPos center = getCenter(pos, state);
        int cx = center.getX(), cy = center.getY(), cz = center.getZ();
        vacuumPortPos = coolantPortPos = steamPortPos = energyPortPos = cellPortA = cellPortB = null;
        int foundCell = 0;
        for (int x = cx - OUTER; x <= cx + OUTER; x++) {
            for (int y = cy - OUTER; y <= cy + OUTER; y++) {
                for (int z = cz - OUTER; z <= cz + OUTER; z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState bs = level.getBlockState(p);
                    Block b = bs.getBlock();
                    if (b instanceof CellDockingPortBlock) {
                        if (foundCell == 0) { cellPortA = p; foundCell = 1; }
                        else if (foundCell == 1) { cellPortB = p; foundCell = 2; }
                    } else if (b instanceof AnnihilationVacuumPortBlock && vacuumPortPos == null) vacuumPortPos = p;
                    else if (b instanceof CoolantInputPortBlock && coolantPortPos == null) coolantPortPos = p;
                    else if (b instanceof SteamOutputPortBlock && steamPortPos == null) steamPortPos = p;
                    else if (b instanceof EnergyOutputPortBlock && energyPortPos == null) energyPortPos = p;
                }
            }
        }
    }

    /**
     * Moves OUTER blocks along the controller's horizontal facing and keeps its Y. Example: a
     * controller at (0, 64, 0) facing east (step +1 on X) gives center (12, 64, 0), which puts the
     * controller on the wall point (12, 0, 0) of the torus.
     */
    public static BlockPos getCenter(BlockPos controllerPos, BlockState state) {
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        int cx = controllerPos.getX() + facing.getStepX() * OUTER;
        int cy = controllerPos.getY();
        int cz = controllerPos.getZ() + facing.getStepZ() * OUTER;
        return new BlockPos(cx, cy, cz);
    }

    /**
     * Walks the 25-block cube once and sorts each position into core, torus wall, torus hollow or
     * unchecked space, returning false as soon as a position breaks its rule. Core allows reactor
     * core, glass or air; wall allows only the controller, casings or ports; hollow allows only
     * air. A full pass also needs at least two docking ports, one of each other port and 27
     * interior core blocks.
     */
    private boolean checkStructure(Level level, BlockPos controllerPos, BlockState state) {
        BlockPos center = getCenter(controllerPos, state);
        int cx = center.getX(), cy = center.getY(), cz = center.getZ();
        int minX = cx - OUTER, maxX = cx + OUTER;
        int minY = cy - OUTER, maxY = cy + OUTER;
        int minZ = cz - OUTER, maxZ = cz + OUTER;
        int heavyCasings = 0;
        int coreBlocks = 0;
        int glass = 0;
        int cellPorts = 0;
        int vacuumPorts = 0;
        int coolantPorts = 0;
        int steamPorts = 0;
        int energyPorts = 0;
        int coreInterior = 0;
        boolean foundController = false;
        // Controller on the outer face of the current center
        if (controllerPos.getX() >= minX && controllerPos.getX() <= maxX
          && controllerPos.getY() >= minY && controllerPos.getY() <= maxY
          && controllerPos.getZ() >= minZ && controllerPos.getZ() <= maxZ) {
            // Inside the cube the controller must sit on a vertical side face, at a horizontal
            // Chebyshev distance of exactly OUTER. getCenter always gives that: 12 along the
            // facing axis.
            int maxDist = Math.max(Math.abs(controllerPos.getX() - cx), Math.abs(controllerPos.getZ() - cz));
            int dy = Math.abs(controllerPos.getY() - cy);
            if (maxDist == OUTER && dy <= OUTER) {
                foundController = true;
            }
        } else {
            Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
            BlockPos expectedController = new BlockPos(cx - facing.getStepX() * OUTER, cy, cz - facing.getStepZ() * OUTER);
            if (controllerPos.equals(expectedController)) {
                foundController = true;
            }
            foundController = true;
        }
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    BlockState bs = level.getBlockState(p);
                    Block b = bs.getBlock();
                    boolean isOuter = (x == minX || x == maxX || y == minY || y == maxY || z == minZ || z == maxZ);
                    boolean isInnerHole = (Math.max(Math.abs(x - cx), Math.max(Math.abs(y - cy), Math.abs(z - cz))) < (INNER) && Math.max(Math.abs(x - cx), Math.abs(z - cz)) >= TORUS_TUBE);
                    boolean inDonutWall = false;
                    int dx = Math.abs(x - cx), dy = Math.abs(y - cy), dz = Math.abs(z - cz);
                    int maxHDxDz = Math.max(dx, dz);
                    boolean inOuterCube = dx <= OUTER && dy <= OUTER && dz <= OUTER;
                    boolean inInnerCube = dx < INNER && dy < INNER && dz < INNER;
                    // Core cube.
                    boolean inCore = dx <= CORE_RADIUS && dy <= CORE_RADIUS && dz <= CORE_RADIUS && maxHDxDz <= CORE_RADIUS;
                    // Donut appears only outside the core and within the outer cube.
                    if (!inCore && dx <= OUTER && dz <= OUTER && dy <= OUTER && isTorusWall(dx, dy, dz)) inDonutWall = true;
                    // Every position here has all offsets of 2 or less. The wall band starts at
                    // horizontal distance 3.1, beyond the core's farthest horizontal distance of
                    // about 2.83, so core and wall never share a block.
                    if (inCore) {
                        // 5x5x5 cube. Interior 3x3x3 reactor core + 98 glass shell = 125.
                        if (b instanceof ReactorCoreBlock) {
                            coreBlocks++;
                            // Only positions whose offsets are all below 2 count, 27 in all, so
                            // the final check of 27 requires every one of them to hold reactor
                            // core.
                            if (dx < CORE_RADIUS && dy < CORE_RADIUS && dz < CORE_RADIUS) coreInterior++;
                        } else if (b instanceof CoreContainmentGlassBlock) {
                            glass++;
                        } else if (!(b instanceof ReactorCoreBlock) && !(b instanceof CoreContainmentGlassBlock) && !bs.isAir()) {
                            // Core shell must be glass; interior must be reactor core.
                            if (inCore && (dx == CORE_RADIUS || dy == CORE_RADIUS || dz == CORE_RADIUS)) {
                                // Any block other than reactor core, glass or air fails here, on
                                // both shell and interior positions.
                                if (!(b instanceof CoreContainmentGlassBlock)) return false;
                            } else if (!(b instanceof ReactorCoreBlock)) {
                                return false;
                            }
                        }
                    } else if (inDonutWall) {
                        // The controller's own position lies in the wall band and must hold a
                        // controller block. Every other wall position must be a casing or one of
                        // the five port kinds; air or any other block fails the whole check.
                        if (p.equals(controllerPos)) {
                            if (!(b instanceof AnnihilationControllerBlock)) return false;
                            foundController = true;
                        } else if (b instanceof AnnihilationHeavyCasingBlock) heavyCasings++;
                        else if (b instanceof CellDockingPortBlock) cellPorts++;
                        else if (b instanceof AnnihilationVacuumPortBlock) vacuumPorts++;
                        else if (b instanceof CoolantInputPortBlock) coolantPorts++;
                        else if (b instanceof SteamOutputPortBlock) steamPorts++;
                        else if (b instanceof EnergyOutputPortBlock) energyPorts++;
                        else return false;
                    } else if (!inCore && isTorusHollow(dx, dy, dz)) {
                        // Must be air
                        if (!bs.isAir()) return false;
                    }
                }
            }
        }
        // Reached only after a full pass, so a failed scan leaves the previous counts in place.
        this.lastCellPorts = cellPorts;
        this.lastVacuumPorts = vacuumPorts;
        this.lastCoolantPorts = coolantPorts;
        this.lastSteamPorts = steamPorts;
        this.lastEnergyPorts = energyPorts;
        this.lastHeavy = heavyCasings;
        // Heavy casings are counted but not required; validity depends on the controller, the port
        // counts and the 27 interior core blocks.
        return foundController && cellPorts >= 2 && vacuumPorts >= 1
                && coolantPorts >= 1 && steamPorts >= 1 && energyPorts >= 1
                && coreInterior >= 27;
    }

    /**
     * Uses the cached vacuum port when its entity implements IVacuumNode, and returns 0 when no
     * position is cached. If the cached position no longer holds a node, it scans every block
     * entity in the cube and takes the highest vacuum level, or 0 if none.
     */
    private float getVacuumLevel(Level level, BlockPos pos, BlockState state) {
        if (vacuumPortPos == null) return 0f;
        BlockEntity be = level.getBlockEntity(vacuumPortPos);
        if (be instanceof IVacuumNode v) return v.getVacuumLevel();
        // Fallback: search in region
        BlockPos center = getCenter(pos, state);
        int cx = center.getX(); int cy = center.getY(); int cz = center.getZ();
        float best = 0f;
        for (int x = cx - OUTER; x <= cx + OUTER; x++) {
            for (int y = cy - OUTER; y <= cy + OUTER; y++) {
                for (int z = cz - OUTER; z <= cz + OUTER; z++) {
                    BlockEntity candidate = level.getBlockEntity(new BlockPos(x, y, z));
                    if (candidate instanceof IVacuumNode node) {
                        best = Math.max(best, node.getVacuumLevel());
                    }
                }
            }
        }
        return best;
    }

    /**
     * Failure path for losing vacuum while running, chosen by REACTOR_FAILURE_MODE. NONE only
     * resets state, while EXPLOSION and MELTDOWN damage the world. Each path leaves the reactor
     * inactive, marked invalid and at 20 K.
     */
    private void triggerVacuumExplosion(ServerLevel level, BlockPos pos, BlockState state) {
        ODConfig.ReactorFailureMode mode = ODConfig.REACTOR_FAILURE_MODE.get();
        if (mode == ODConfig.ReactorFailureMode.NONE) {
            this.active = false;
            this.validStructure = false;
            this.coreTemp = 20;
            this.setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            return;
        }
        BlockPos center = getCenter(pos, state);
        int cx = center.getX(), cy = center.getY(), cz = center.getZ();

        if (mode == ODConfig.ReactorFailureMode.EXPLOSION) {
            // Instant blast, no corium
            level.explode(null, cx + 0.5, cy + 0.5, cz + 0.5, 50.0f, Level.ExplosionInteraction.TNT);
            // After a strength-50 blast, every block strictly within 12 of the center becomes air.
            // The controller lies exactly 12 away along one axis, so d = 12 is not below r and it
            // survives.
            int r = OUTER;
            for (int x = cx - r; x <= cx + r; x++) {
                for (int y = cy - r; y <= cy + r; y++) {
                    for (int z = cz - r; z <= cz + r; z++) {
                        double d = Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy) + (z - cz) * (z - cz));
                        if (d < r) {
                            level.setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                        }
                    }
                }
            }
        } else {
            // MELTDOWN: corium + small explosion, optional ring destruction
            triggerMeltdown(level, pos, state);
            // Optional ring damage on the torus wall at the center's height. Each wall column
            // loses the blocks at dy -1, 0 and +1 with chances 0.15, 0.5 and 0.85, and drops their
            // items.
            boolean destroyChunks = ODConfig.DESTROY_STRUCTURE_ON_MELTDOWN.get();
            if (destroyChunks) {
                for (int x = cx - OUTER; x <= cx + OUTER; x++) {
                    for (int z = cz - OUTER; z <= cz + OUTER; z++) {
                        int dx = Math.abs(x - cx), dz = Math.abs(z - cz);
                        if (isTorusWall(dx, 0, dz)) {
                            for (int dy = -1; dy <= 1; dy++) {
                                double chance = dy == -1 ? 0.15 : (dy == 0 ? 0.5 : 0.85);
                                if (level.random.nextDouble() < chance) {
                                    level.destroyBlock(new BlockPos(x, cy + dy, z), true);
                                }
                            }
                        }
                    }
                }
            }
        }
        this.active = false;
        this.validStructure = false;
        this.coreTemp = 20;
        this.setChanged();
        level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
    }

    /**
     * Replaces the whole 5x5x5 core, glass shell included, with corium and sets off a strength-20
     * explosion at the center. It also switches the reactor off and sets meltedThisTick, so tick
     * returns before activation and fuel use.
     */
    private void triggerMeltdown(ServerLevel level, BlockPos pos, BlockState state) {
        BlockPos center = getCenter(pos, state);
        int cx = center.getX(), cy = center.getY(), cz = center.getZ();
        for (int x = cx - CORE_RADIUS; x <= cx + CORE_RADIUS; x++) {
            for (int y = cy - CORE_RADIUS; y <= cy + CORE_RADIUS; y++) {
                for (int z = cz - CORE_RADIUS; z <= cz + CORE_RADIUS; z++) {
                    level.setBlock(new BlockPos(x, y, z), ODBlocks.CORIUM_BLOCK.get().defaultBlockState(), Block.UPDATE_ALL);
                }
            }
        }
        level.explode(null, cx + 0.5, cy + 0.5, cz + 0.5, 20.0f, Level.ExplosionInteraction.TNT);
        this.active = false;
        this.validStructure = false;
        this.coreTemp = 20;
        this.meltdownTicks = 0;
        // Turn OFF the annihilator to prevent immediate re-activation
        this.enabled = false;
        this.meltedThisTick = true; // block heating and active for rest of this tick
        this.setChanged();
        level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
    }

    /**
     * Sends red dust to nearby players along the torus wall. It tests only every second block on
     * each axis, so only positions at even offsets from the center can emit.
     */
    private void spawnValidationParticles(ServerLevel level, BlockPos pos, BlockState state) {
        BlockPos center = getCenter(pos, state);
        int cx = center.getX(), cy = center.getY(), cz = center.getZ();
        DustParticleOptions opt = new DustParticleOptions(new Vector3f(1.0f, 0.0f, 0.0f), 2.5f);
        for (int x = cx - OUTER; x <= cx + OUTER; x += 2) {
            for (int y = cy - OUTER; y <= cy + OUTER; y += 2) {
                for (int z = cz - OUTER; z <= cz + OUTER; z += 2) {
                    int dx = Math.abs(x - cx), dy = Math.abs(y - cy), dz = Math.abs(z - cz);
                    if (isTorusWall(dx, dy, dz)) {
                        level.sendParticles(opt, x + 0.5, y + 0.5, z + 0.5, 3, 0.2, 0.2, 0.2, 0.05);
                    }
                }
            }
        }
    }

    /**
     * Client only. Eight points on a horizontal circle of radius 10 around the center, each at a
     * random height between -12 and +11 blocks plus a half, get two dust particles apiece. Ten
     * more are scattered around the core with a Gaussian spread of about one block.
     */
    private void spawnAmbientParticles(Level level, BlockPos pos, BlockState state) {
        if (!level.isClientSide) return;
        BlockPos center = getCenter(pos, state);
        int cx = center.getX(), cy = center.getY(), cz = center.getZ();
        DustParticleOptions opt = new DustParticleOptions(new Vector3f(0.6f, 0.4f, 1.0f), 2.0f);
        for (int i = 0; i < 8; i++) {
            double ang = 2 * Math.PI * level.random.nextDouble();
            double rx = 10.0 * Math.cos(ang);
            double rz = 10.0 * Math.sin(ang);
            double px = cx + rx + 0.5 + level.random.nextGaussian() * 0.5;
            double py = cy + level.random.nextInt(24) - 12 + 0.5;
            for (int j = 0; j < 2; j++) level.addParticle(opt, px, py, cz + rz + 0.5, 0, 0, 0);
        }
        DustParticleOptions coreOpt = new DustParticleOptions(new Vector3f(0.3f, 0.6f, 1.0f), 2.0f);
        for (int j = 0; j < 10; j++) {
            level.addParticle(coreOpt, cx + 0.5 + level.random.nextGaussian(), cy + 0.5 + level.random.nextGaussian(), cz + 0.5 + level.random.nextGaussian(), 0, 0, 0);
        }
    }

    /**
     * Sends 30 dust particles from the server around the core, spread 3 blocks on each axis.
     */
    private void spawnAnnihilationParticles(ServerLevel level, BlockPos pos, BlockState state) {
        DustParticleOptions opt = new DustParticleOptions(new Vector3f(1.0f, 0.2f, 1.0f), 2.0f);
        BlockPos center = getCenter(pos, state);
        int cx = center.getX(), cy = center.getY(), cz = center.getZ();
        level.sendParticles(opt, cx + 0.5, cy + 0.5, cz + 0.5, 30, 3.0, 3.0, 3.0, 0.3);
    }

    // UI accessors
    public boolean isValidStructure() { return validStructure; }
    public boolean isActive() { return active; }
    public double getCoreTemp() { return coreTemp; }
    public int getEnergyStored() { return (int) Math.min(Integer.MAX_VALUE, energyStored); }
    public long getEnergyStoredLong() { return energyStored; }
    // UI accessors used by client screen
    public float getVacuumPercent() {
        // Multiplies the vacuum level by 100, so a level of 0.9 shows as 90.
        if (level == null) return 0f;
        return getVacuumLevel(level, worldPosition, getBlockState()) * 100f;
    }

    /**
     * Returns the coolant tank's fluid, or an empty stack when no coolant port is cached or its
     * position no longer holds a coolant entity.
     */
    public FluidStack getCoolantStack() {
        if (coolantPortPos == null || level == null) return FluidStack.EMPTY;
        BlockEntity be = level.getBlockEntity(coolantPortPos);
        if (be instanceof CoolantInputPortEntity p) return p.getTank().getFluid();
        return FluidStack.EMPTY;
    }
    /**
     * Falls back to 300,000,000 when the port is unavailable, so the UI always has a capacity to
     * draw against.
     */
    public int getCoolantCapacity() {
        if (coolantPortPos == null || level == null) return 300_000_000;
        BlockEntity be = level.getBlockEntity(coolantPortPos);
        if (be instanceof CoolantInputPortEntity p) return p.getTank().getCapacity();
        return 300_000_000;
    }
    public FluidStack getSteamStack() {
        if (steamPortPos == null || level == null) return FluidStack.EMPTY;
        BlockEntity be = level.getBlockEntity(steamPortPos);
        if (be instanceof SteamOutputPortEntity p) return p.getTank().getFluid();
        return FluidStack.EMPTY;
    }
    public int getSteamCapacity() {
        if (steamPortPos == null || level == null) return 300_000_000;
        BlockEntity be = level.getBlockEntity(steamPortPos);
        if (be instanceof SteamOutputPortEntity p) return p.getTank().getCapacity();
        return 300_000_000;
    }

    /**
     * Adds up antiproton fuel across both docking ports. The type comes from the first port
     * holding antiprotons; when neither does, the type is null and the total 0.
     */
    public AntimatterStack getFuelAntiprotonStack() {
        int total = 0; Antimatter type = null;
        for (BlockPos p : new BlockPos[]{cellPortA, cellPortB}) {
            if (p == null || level == null) continue;
            BlockEntity be = level.getBlockEntity(p);
            if (be instanceof CellDockingPortEntity port) {
                if (port.hasAntiprotonFluid()) {
                    total += port.getTank().getAmount(0);
                    if (type == null) type = port.getTank().getAntimatterInTank(0);
                }
            }
        }
        return new AntimatterStack(type, total);
    }
    /**
     * Same summing as the antiproton stack, applied to ports reporting positron fuel.
     */
    public AntimatterStack getFuelPositronStack() {
        int total = 0; Antimatter type = null;
        for (BlockPos p : new BlockPos[]{cellPortA, cellPortB}) {
            if (p == null || level == null) continue;
            BlockEntity be = level.getBlockEntity(p);
            if (be instanceof CellDockingPortEntity port) {
                if (port.hasPositronFluid()) {
                    total += port.getTank().getAmount(0);
                    if (type == null) type = port.getTank().getAntimatterInTank(0);
                }
            }
        }
        return new AntimatterStack(type, total);
    }
    /**
     * Fixed value, not read from any tank.
     */
    public int getFuelCapacity() { return 4_000_000; } // informational

    /** Capacity used for fuel UI bars (sum of compatible port capacities). */
    public int getFuelAntiprotonCapacity() {
        // A port counts when its tank is empty or holds antiprotons, so an empty port adds its
        // capacity to both fuel bars. The result is never below 1, even with no ports.
        int cap = 0;
        for (BlockPos p : new BlockPos[]{cellPortA, cellPortB}) {
            if (p == null || level == null) continue;
            BlockEntity be = level.getBlockEntity(p);
            if (be instanceof CellDockingPortEntity port) {
                if (port.getTank().getAmount(0) <= 0 || port.hasAntiprotonFluid()) {
                    cap += port.getTank().getCapacity(0);
                }
            }
        }
        return Math.max(1, cap);
    }

    public int getFuelPositronCapacity() {
        int cap = 0;
        for (BlockPos p : new BlockPos[]{cellPortA, cellPortB}) {
            if (p == null || level == null) continue;
            BlockEntity be = level.getBlockEntity(p);
            if (be instanceof CellDockingPortEntity port) {
                if (port.getTank().getAmount(0) <= 0 || port.hasPositronFluid()) {
                    cap += port.getTank().getCapacity(0);
                }
            }
        }
        return Math.max(1, cap);
    }

    /**
     * On the client a local override can force the hologram on, but it cannot force it off.
     */
    public boolean isHologramEnabled() {
        // Client-side override takes precedence
        if (level != null && level.isClientSide) {
            if (Overdrive.isClientHologramEnabled(worldPosition)) return true;
        }
        return hologramEnabled;
    }

    /**
     * Flips the synced flag that the client falls back to when no local override is set.
     */
    public void toggleHologram() {
        hologramEnabled = !hologramEnabled;
        setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    // MenuProvider implementation
    @Override
    public Component getDisplayName() {
        return Component.translatable("container.overdrive.annihilation_controller");
    }

    @Override
    @Nullable
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        // The menu gets this entity directly and reads its getters.
        return new AnnihilationControllerMenu(id, inv, this);
    }

    // NBT
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // Cached ports, the cached recipe and the per-tick fields are not saved; tick rebuilds the
        // ports and recipe when they are null.
        super.saveAdditional(tag, registries);
        tag.putBoolean("valid", validStructure);
        tag.putBoolean("active", active);
        tag.putBoolean("holo", hologramEnabled);
        tag.putBoolean("enabled", enabled);
        tag.putDouble("burnRate", burnRate);
        tag.putInt("idleCode", idleCode);
        tag.putDouble("temp", coreTemp);
        tag.putLong("energy", energyStored);
        tag.putInt("ticks", tickCounter);
        tag.putLong("lastGen", lastGeneration);
        tag.putInt("lastCell", lastCellPorts);
        tag.putInt("lastVac", lastVacuumPorts);
        tag.putInt("lastCool", lastCoolantPorts);
        tag.putInt("lastSteam", lastSteamPorts);
        tag.putInt("lastEnergy", lastEnergyPorts);
        tag.putInt("lastHeavy", lastHeavy);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        validStructure = tag.getBoolean("valid");
        active = tag.getBoolean("active");
        hologramEnabled = tag.getBoolean("holo");
        enabled = tag.getBoolean("enabled");
        // Tags without burnRate, energy or lastGen fall back to defaults, and a missing temp reads
        // as 0. A loaded burnRate is not checked again against the configured minimum.
        burnRate = tag.contains("burnRate") ? tag.getDouble("burnRate") : 0.1;
        idleCode = tag.getInt("idleCode");
        coreTemp = tag.getDouble("temp");
        energyStored = tag.contains("energy") ? tag.getLong("energy") : 0;
        tickCounter = tag.getInt("ticks");
        lastGeneration = tag.contains("lastGen") ? tag.getLong("lastGen") : 0;
        lastCellPorts = tag.getInt("lastCell");
        lastVacuumPorts = tag.getInt("lastVac");
        lastCoolantPorts = tag.getInt("lastCool");
        lastSteamPorts = tag.getInt("lastSteam");
        lastEnergyPorts = tag.getInt("lastEnergy");
        lastHeavy = tag.getInt("lastHeavy");
    }

    /**
     * Sends the full saved state to clients, which is how the client learns validStructure, active
     * and the other values the screen shows.
     */
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }

    /**
     * The packet is built from getUpdateTag, so each sendBlockUpdated ships the full state.
     */
    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
