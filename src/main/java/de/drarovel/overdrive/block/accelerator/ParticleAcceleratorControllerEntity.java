/*
 * Runs a ring-shaped multiblock that turns fluid from an iridium target into antimatter while
 * spending stored FE at a chosen per-tick rate. Each server tick, tick checks the ring, locates
 * the target and output blocks, picks a collision recipe matching the target's fluid, and gates on
 * vacuum, energy, input amount and output room. It then either counts ticks to a whole cycle or
 * accumulates fractional product, and pushes the internal tank into the output block. Every
 * geometry method derives the same centre, OUTER_RADIUS blocks ahead of the controller, and the
 * same band from distance 21.5 to 25.5. Losing the ring or the vacuum while running calls
 * triggerAnnihilation, and the full save tag doubles as the client sync payload.
 */
package de.drarovel.overdrive.block.accelerator;

import de.drarovel.overdrive.Overdrive;
import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.antimatter.AntimatterStack;
import de.drarovel.overdrive.antimatter.AntimatterTank;
import de.drarovel.overdrive.block.vacuum.IVacuumNode;
import de.drarovel.overdrive.config.ODConfig;
import de.drarovel.overdrive.index.ODBlockEntities;
import de.drarovel.overdrive.menu.AcceleratorControllerMenu;
import de.drarovel.overdrive.recipe.CollisionRecipe;
import de.drarovel.overdrive.recipe.ODRecipeTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Controller of the particle accelerator ring.
 * <p>
 * Uses base recipe values scaled by the configured energy rate.
 */
public class ParticleAcceleratorControllerEntity extends BlockEntity implements IEnergyStorage, MenuProvider {

    /**
     * Kept as a long; the int IEnergyStorage getters clamp it, so callers that only use that
     * interface see at most Integer.MAX_VALUE.
     */
    public static final long MAX_ENERGY_STORED = 50_000_000_000L; // 50 Billion FE
    /**
     * Upper bound enforced by setEnergyRate, whose lower bound is 1.
     */
    public static final int MAX_ENERGY_RATE = 800_000_000; // 800 Million FE/t hard cap
    /**
     * Serves both as the distance from the controller to the ring centre along its facing and as
     * the ring's outer radius. The accepted band spans distance OUTER_RADIUS - 3.5 to OUTER_RADIUS
     * + 0.5, that is 21.5 to 25.5.
     */
    public static final int OUTER_RADIUS = 25;
    /**
     * Capacity of the internal buffer. Product lands here first, and pushFluidToOutput moves it on
     * to the output block.
     */
    private static final int TANK_CAPACITY = 500_000;
    /**
     * Filled only by receiveEnergy while the structure is valid, and drained by energyRate on each
     * running tick.
     */
    private long energy = 0;
    public static final int DEFAULT_ENERGY_RATE = 250_000_000;
    /**
     * FE spent per running tick. It also sets the recipe scale through getRateFactor, so changing
     * it changes both cost and amounts.
     */
    private int energyRate = DEFAULT_ENERGY_RATE;
    private final AntimatterTank fluidTank = new AntimatterTank(TANK_CAPACITY);
    /**
     * Recomputed by checkStructure on every server tick. The client uses the synced copy to decide
     * whether to draw ambient particles.
     */
    private boolean validStructure = false;
    private boolean hologramEnabled = false;
    /**
     * Becomes true only after every gate in tick has passed. A false-to-false transition never
     * annihilates; only the running state does.
     */
    private boolean active = false;
    /**
     * In integer mode it counts up to processTime. In fractional mode it is only ever reset to 0,
     * never incremented.
     */
    private int progressTicks = 0;
    /**
     * Product accumulated toward the next output quantum in fractional mode. It is persisted, and
     * load clamps it to at least 0.
     */
    private double partialOutput = 0;
    private boolean particlesSpawned = false;
    @Nullable
    private CollisionRecipe currentRecipe = null;
    @Nullable
    private CollisionRecipe baseRecipe = null;
    @Nullable
    private BlockPos iridiumTargetPos = null;
    @Nullable
    private BlockPos outputPos = null;

    public ParticleAcceleratorControllerEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.PARTICLE_ACCELERATOR_CONTROLLER.get(), pos, state);
    }

    /**
     * The gates run in a fixed order: structure, recipe and target, target entity, vacuum, energy,
     * input fluid, output room. Each failing gate stops the machine, and only the structure and
     * vacuum gates can annihilate. A state sync happens only when active actually changes, except
     * for the first two gates, which sync on every failing tick.
     */
    public void tick(Level level, BlockPos pos, BlockState state) {
        // Client side only draws ambient particles, every 5 game ticks, based on the synced
        // validStructure and active flags.
        if (level.isClientSide) {
            if (validStructure && active && level.getGameTime() % 5 == 0) {
                spawnAmbientParticles(level, pos, state);
            }
            return;
        }
        ServerLevel serverLevel = (ServerLevel) level;

        // Keeps the previous value so ring particles fire only on the invalid-to-valid edge, not
        // on every valid tick.
        boolean wasValid = validStructure;
        validStructure = checkStructure(level, pos, state);

        if (validStructure && !wasValid) {
            spawnRingParticles(serverLevel, pos, state);
        }

        // Structure lost: annihilate if the machine was running, then clear all run state so the
        // next valid tick rescans from scratch.
        if (!validStructure) {
            if (active) triggerAnnihilation(serverLevel, pos, state);
            active = false;
            progressTicks = 0;
            currentRecipe = null;
            iridiumTargetPos = null;
            outputPos = null;
            return;
        }

        // Rescans only while idle, so a running machine keeps its target, output and recipe until
        // some gate stops it.
        if (!active) {
            iridiumTargetPos = findTargetPos(level, pos, state);
            outputPos = findOutputPos(level, pos, state);
            var t = getTargetEntity(level);
            // The recipe is chosen by fluid type alone. An empty target tank yields null, and tick
            // then idles.
            currentRecipe = t == null ? null : findRecipe(level, t.getTank().getFluid());
        }

        // Missing recipe or target stops the machine without annihilation.
        if (currentRecipe == null || iridiumTargetPos == null) {
            active = false;
            progressTicks = 0;
            outputPos = null;
            setChanged();
            level.sendBlockUpdated(pos, state, state, 3);
            return;
        }

        // Fetched again because the block entity at the cached position may have been replaced
        // since the scan.
        var target = getTargetEntity(level);
        if (target == null || !target.hasValidBlock()) {
            active = false;
            progressTicks = 0;
            setChanged();
            level.sendBlockUpdated(pos, state, state, 3);
            return;
        }

        float vacuumLevel = getVacuumLevel(level, pos, state);
        // A best vacuum below 0.9 stops the run. Annihilation needs progressTicks > 0, which only
        // integer mode produces, so fractional runs stop here without exploding.
        if (vacuumLevel < 0.9f) {
            if (active && progressTicks > 0) triggerAnnihilation(serverLevel, pos, state);
            active = false;
            progressTicks = 0;
            setChanged();
            level.sendBlockUpdated(pos, state, state, 3);
            return;
        }

        // Running needs a full tick's worth of energy. Example: energy 200,000,000 with rate
        // 250,000,000 stops the machine.
        if (energy < energyRate) {
            if (active) {
                active = false;
                progressTicks = 0;
                setChanged();
                level.sendBlockUpdated(pos, state, state, 3);
            }
            return;
        }

        // Re-evaluated every tick, so changing energyRate can move a running recipe between
        // integer and fractional handling.
        boolean fractional = isFractionalOp(currentRecipe);

        // Fractional throughput is accumulated and converted in reduced input/output quanta.
        int[] quantum = fractional ? chargeQuantum(currentRecipe) : new int[]{1, 1};

        // Fractional mode needs one input quantum. Integer mode needs the whole scaled cycle input
        // up front, for example 1,000 at factor 2.0 needs 2,000.
        int needIridium = fractional ? quantum[0] : getScaledInputAmount(currentRecipe);
        FluidStack targetFluid = target.getTank().getFluid();
        // The fluid must match the recipe's input type and cover one cycle or quantum. Otherwise
        // the machine idles without draining anything.
        if (targetFluid.isEmpty() || !targetFluid.is(currentRecipe.inputFluid().getFluid()) || targetFluid.getAmount() < needIridium) {
            if (active) {
                active = false;
                progressTicks = 0;
                setChanged();
                level.sendBlockUpdated(pos, state, state, 3);
            }
            return;
        }

        // Only run while the output block has room for the next product.
        AntimatterStack roomCheck = fractional ? currentRecipe.outputAntimatter().withAmount(quantum[1]) : getScaledOutput(currentRecipe);
        // Room is checked in the output block's tank, not the internal buffer. Recipes without
        // antimatter output skip this check.
        if (!currentRecipe.outputAntimatter().isEmpty() && !canOutputAcceptAntimatter(level, roomCheck)) {
            if (active) {
                active = false;
                progressTicks = 0;
                setChanged();
                level.sendBlockUpdated(pos, state, state, 3);
            }
            return;
        }

        // Idle-to-active resets progressTicks but leaves partialOutput, so fractional progress
        // carries over across stops.
        if (!active) {
            active = true;
            progressTicks = 0;
            setChanged();
            level.sendBlockUpdated(pos, state, state, 3);
        }

        // Energy is at least energyRate here, so each running tick removes exactly energyRate in
        // both modes.
        energy -= Math.min(energy, energyRate);

        if (fractional) {
            chargePartial(serverLevel, pos, state, target, quantum);
        } else {
            progressTicks++;
            // If completeProcessing returns early, progressTicks stays at or above processTime, so
            // completion is retried on every following tick.
            if (progressTicks >= currentRecipe.processTime()) {
                completeProcessing(serverLevel, pos, state, target);
            }
        }

        // The push runs only on ticks that pass every gate. When the machine stops, product stays
        // in the internal tank.
        pushFluidToOutput(level);
        setChanged();
        level.sendBlockUpdated(pos, state, state, 2);
    }

    // ==================================================================================
    // THROUGHPUT & RATE API
    // ==================================================================================

    public double getRateFactor(@Nullable CollisionRecipe recipe) {
        // Result reduces to energyRate / energyCost, treating energyCost as the base per-tick
        // cost. Example: cost 125,000,000 at the default rate of 250,000,000 gives 2.0. A missing
        // recipe or a non-positive cost gives 1.0.
        if (recipe == null || recipe.energyCost() <= 0) return 1.0;
        long base = (long) recipe.energyCost() * Math.max(1, recipe.processTime());
        if (base <= 0) return 1.0;
        // Multiplies in long because 800,000,000 times even a 3-tick processTime exceeds the int
        // range.
        return ((long) energyRate * Math.max(1, recipe.processTime())) / (double) base;
    }

    /** Selected-recipe output per tick after energy rate scaling. */
    public double getProductionPerTick() {
        // Falls back to the first loaded collision recipe, so an idle machine still reports a
        // rate.
        CollisionRecipe recipe = (currentRecipe != null) ? currentRecipe : getBaseRecipe();
        if (recipe == null || recipe.outputAntimatter().isEmpty()) return 0;
        // Example: output 10, factor 2.0, processTime 100 gives 0.2 units per tick.
        return recipe.outputAntimatter().amount() * getRateFactor(recipe) / Math.max(1, recipe.processTime());
    }

    @Nullable
    private CollisionRecipe getBaseRecipe() {
        // Returns the first collision recipe in recipe-manager iteration order and caches it. It
        // returns null when there is no level or no such recipe.
        if (baseRecipe != null) return baseRecipe;
        if (level == null) return null;
        for (RecipeHolder<?> holder : level.getRecipeManager().getRecipes()) {
            if (holder.value() instanceof CollisionRecipe recipe && recipe.getType() == ODRecipeTypes.COLLISION.get()) {
                baseRecipe = recipe;
                return baseRecipe;
            }
        }
        return null;
    }

    public AntimatterStack getScaledOutput(@Nullable CollisionRecipe recipe) {
        // An empty output yields a null-typed stack of amount 0, which callers treat as empty.
        if (recipe == null || recipe.outputAntimatter().isEmpty()) return new AntimatterStack(null, 0);
        // Truncates toward zero and then clamps to at least 1, so a completed cycle always yields
        // product. Example: output 3 at factor 0.5 gives 1.5, which becomes 1.
        long amount = (long) (recipe.outputAntimatter().amount() * getRateFactor(recipe));
        if (amount < 1) amount = 1;
        if (amount > Integer.MAX_VALUE) amount = Integer.MAX_VALUE;
        return recipe.outputAntimatter().withAmount((int) amount);
    }

    public int getScaledInputAmount(@Nullable CollisionRecipe recipe) {
        // With no input fluid the cycle still reports 1.
        if (recipe == null || recipe.inputFluid().isEmpty()) return 1;
        // Same truncation and clamping as getScaledOutput. Example: input 1,000 at factor 0.25
        // gives 250.
        long amount = (long) (recipe.inputFluid().getAmount() * getRateFactor(recipe));
        if (amount < 1) amount = 1;
        if (amount > Integer.MAX_VALUE) amount = Integer.MAX_VALUE;
        return (int) amount;
    }

    /**
     * Unrounded output per tick. It feeds the fractional accumulator and the charge-bar
     * conversions.
     */
    public double exactOutputPerTick(@Nullable CollisionRecipe recipe) {
        if (recipe == null || recipe.outputAntimatter().isEmpty()) return 0;
        return recipe.outputAntimatter().amount() * getRateFactor(recipe) / Math.max(1, recipe.processTime());
    }

    /**
     * Unrounded input per tick, computed the same way as the output figure.
     */
    public double exactInputPerTick(@Nullable CollisionRecipe recipe) {
        if (recipe == null || recipe.inputFluid().isEmpty()) return 0;
        return recipe.inputFluid().getAmount() * getRateFactor(recipe) / Math.max(1, recipe.processTime());
    }

    public boolean isFractionalOp(@Nullable CollisionRecipe recipe) {
        // Recipes lacking either side, or with a non-positive amount, always use integer mode.
        if (recipe == null || recipe.outputAntimatter().isEmpty() || recipe.inputFluid().isEmpty()) return false;
        if (recipe.outputAntimatter().amount() <= 0 || recipe.inputFluid().getAmount() <= 0) return false;
        // A recipe is fractional when either side moves less than one whole unit per cycle at the
        // current rate, e.g. output 1 at factor 0.5 gives 0.5. Since tick re-evaluates this,
        // changing energyRate can switch a running recipe between modes.
        return recipe.outputAntimatter().amount() * getRateFactor(recipe) < 1.0 || recipe.inputFluid().getAmount() * getRateFactor(recipe) < 1.0;
    }

    /**
     * Euclid's algorithm on absolute values. The final max(1, …) turns gcd(0, 0) into 1, so
     * chargeQuantum never divides by zero. Example: gcd(100, 4) = 4.
     */
    private static int gcd(int a, int b) {
        a = Math.abs(a); b = Math.abs(b);
        while (b != 0) { int t = b; b = a % b; a = t; }
        return Math.max(1, a);
    }

    /** Smallest reduced input/output ratio for fractional accumulation. All values >= 1. */
    public int[] chargeQuantum(@Nullable CollisionRecipe recipe) {
        // Example: input 100 and output 4 give gcd 4 and quantum {25, 1}, meaning drain 25 and
        // emit 1. The quantum ignores the rate factor, which only sets how fast the accumulator
        // fills.
        if (recipe == null || recipe.inputFluid().isEmpty() || recipe.outputAntimatter().isEmpty()) return new int[]{1, 1};
        int g = gcd(recipe.inputFluid().getAmount(), recipe.outputAntimatter().amount());
        return new int[]{ Math.max(1, recipe.inputFluid().getAmount() / g), Math.max(1, recipe.outputAntimatter().amount() / g) };
    }

    /**
     * Example: output 4, processTime 200, factor 0.2 gives 0.004 per tick. With quantum {25, 1},
     * after 250 ticks partialOutput reaches 1, and 25 input is drained while 1 unit is emitted.
     */
    private void chargePartial(ServerLevel level, BlockPos pos, BlockState state, IridiumTargetEntity target, int[] quantum) {
        if (currentRecipe == null) return;
        int needIn = Math.max(1, quantum[0]);
        int makeOut = Math.max(1, quantum[1]);

        // Accumulate exact per-tick throughput; consume/emit only whole quanta once enough progress exists.
        partialOutput += exactOutputPerTick(currentRecipe);

        // Can emit several quanta in one tick when the per-tick output exceeds the output quantum,
        // for instance when only the input side made the recipe fractional.
        while (partialOutput >= makeOut) {
            AntimatterStack chunk = currentRecipe.outputAntimatter().withAmount(makeOut);
            int canFill = fluidTank.insertAntimatter(0, chunk.type(), makeOut, true);
            // A break here or on the next check leaves partialOutput intact. The surplus is
            // emitted on later ticks once room or input returns.
            if (canFill < makeOut) break; // all-or-nothing: never drain iridium without output room
            FluidStack drained = target.getTank().drain(needIn, IFluidHandler.FluidAction.SIMULATE);
            if (drained.getAmount() < needIn || !drained.is(currentRecipe.inputFluid().getFluid())) break;

            target.getTank().drain(needIn, IFluidHandler.FluidAction.EXECUTE);
            int filled = fluidTank.insertAntimatter(0, chunk.type(), makeOut, false);
            if (filled > 0) spawnOutputParticles(level, pos, state);
            partialOutput -= makeOut;
            progressTicks = 0;
        }

        // A target that lost its block after draining stops the run, and the next idle tick
        // rescans.
        if (!target.hasValidBlock()) { active = false; currentRecipe = null; }
        setChanged();
        // Sync tank and charge progress to the client.
        level.sendBlockUpdated(pos, state, state, 3);
    }

    /** Slow-charge precision: accumulated product toward one full charge, from 0..200. */
    public int getChargeScaled() {
        // Example: partialOutput 0.25 toward an output quantum of 1 gives 50 out of 200.
        if (currentRecipe == null || !isFractionalOp(currentRecipe)) return 0;
        int[] quantum = chargeQuantum(currentRecipe);
        if (quantum[1] <= 0) return 0;
        double f = partialOutput / quantum[1];
        if (f < 0) f = 0;
        if (f > 1) f = 1;
        return (int) (f * 200.0);
    }

    /**
     * Progress value for the charge bar. Integer recipes use the process timer;
     * fractional recipes derive it from the accumulator.
     */
    public int getChargeTicksElapsed() {
        if (currentRecipe == null || !isFractionalOp(currentRecipe)) return progressTicks;
        // Converts the accumulator into elapsed ticks. Example: 0.5 accumulated at 0.004 per tick
        // gives 125.
        double perTick = exactOutputPerTick(currentRecipe);
        if (perTick <= 0) return 0;
        long t = (long) (partialOutput / perTick);
        if (t < 0) t = 0;
        if (t > Integer.MAX_VALUE) t = Integer.MAX_VALUE;
        return (int) t;
    }

    public int getChargeTicksTotal() {
        // Integer mode reports processTime, or 1 with no recipe, so the total is never 0 for a bar
        // division.
        if (currentRecipe == null || !isFractionalOp(currentRecipe)) return Math.max(1, currentRecipe == null ? 1 : currentRecipe.processTime());
        double perTick = exactOutputPerTick(currentRecipe);
        if (perTick <= 0) return 1;
        int[] quantum = chargeQuantum(currentRecipe);
        // Ticks for one output quantum, rounded up. Example: ceil(1 / 0.004) = 250.
        long t = (long) Math.ceil(quantum[1] / perTick);
        if (t < 1) t = 1;
        if (t > Integer.MAX_VALUE) t = Integer.MAX_VALUE;
        return (int) t;
    }


    public int getEnergyRate() { return energyRate; }

    /**
     * A new rate changes the factor immediately, which can switch the running recipe's mode on the
     * next tick.
     */
    public void setEnergyRate(int rate) {
        // Clamp between 1 and MAX_ENERGY_RATE FE/t.
        energyRate = Math.max(1, Math.min(MAX_ENERGY_RATE, rate));
        setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    /**
     * Order matters: simulate output space, simulate the drain, execute the drain, then execute
     * the fill. Input is never consumed without room for the product.
     */
    private void completeProcessing(ServerLevel level, BlockPos pos, BlockState state, IridiumTargetEntity target) {
        if (currentRecipe == null) return;
        AntimatterStack output = getScaledOutput(currentRecipe);
        if (!output.isEmpty()) {
            // Simulate space first so product is never lost.
            int canFill = fluidTank.insertAntimatter(0, output.type(), output.amount(), true);
            if (canFill < output.amount()) {
                // Returns without resetting progressTicks, so the cycle completes as soon as room
                // appears.
                return;
            }
        }

        // The amount is scaled at completion time, so a rate change mid-cycle alters what this
        // cycle drains. The cycle length stays processTime whatever the rate.
        int needIridium = getScaledInputAmount(currentRecipe);
        FluidStack drained = target.getTank().drain(needIridium, IFluidHandler.FluidAction.SIMULATE);
        if (drained.getAmount() < needIridium || !drained.is(currentRecipe.inputFluid().getFluid())) return;
        target.getTank().drain(needIridium, IFluidHandler.FluidAction.EXECUTE);

        if (!output.isEmpty()) {
            int filled = fluidTank.insertAntimatter(0, output.type(), output.amount(), false);
            if (filled > 0) spawnOutputParticles(level, pos, state);
        }
        progressTicks = 0;
        if (!target.hasValidBlock()) { active = false; currentRecipe = null; }
        setChanged();
        level.sendBlockUpdated(pos, state, state, 3);
    }

    @Nullable
    private CollisionRecipe findRecipe(Level level, FluidStack available) {
        if (available.isEmpty()) return null;
        for (RecipeHolder<?> holder : level.getRecipeManager().getRecipes()) {
            if (holder.value() instanceof CollisionRecipe recipe) {
                if (recipe.getType() == ODRecipeTypes.COLLISION.get() && !recipe.inputFluid().isEmpty()) {
                    if (available.is(recipe.inputFluid().getFluid())) return recipe;
                }
            }
        }
        return null;
    }

    @Nullable
    private BlockPos findTargetPos(Level level, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        int cx = pos.getX() + facing.getStepX() * OUTER_RADIUS;
        int cz = pos.getZ() + facing.getStepZ() * OUTER_RADIUS;

        int minX = cx - OUTER_RADIUS - 1, maxX = cx + OUTER_RADIUS + 1;
        int minZ = cz - OUTER_RADIUS - 1, maxZ = cz + OUTER_RADIUS + 1;

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                // Integer squares stay small, since at most 26 * 26 * 2 = 1,352.
                double dist = Math.sqrt((x - cx) * (x - cx) + (z - cz) * (z - cz));
                if (dist >= OUTER_RADIUS - 3.5 && dist <= OUTER_RADIUS + 0.5) {
                    BlockPos checkPos = new BlockPos(x, pos.getY(), z);
                    BlockState checkState = level.getBlockState(checkPos);
                    if (checkState.getBlock() instanceof IridiumTargetBlock) {
                        return checkPos;
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    private IridiumTargetEntity getTargetEntity(Level level) {
        if (iridiumTargetPos == null) return null;
        BlockEntity be = level.getBlockEntity(iridiumTargetPos);
        if (be instanceof IridiumTargetEntity target) return target;
        return null;
    }

    @Nullable
    private BlockPos findOutputPos(Level level, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        int cx = pos.getX() + facing.getStepX() * OUTER_RADIUS;
        int cz = pos.getZ() + facing.getStepZ() * OUTER_RADIUS;

        int minX = cx - OUTER_RADIUS - 1, maxX = cx + OUTER_RADIUS + 1;
        int minZ = cz - OUTER_RADIUS - 1, maxZ = cz + OUTER_RADIUS + 1;

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                double dist = Math.sqrt((x - cx) * (x - cx) + (z - cz) * (z - cz));
                if (dist >= OUTER_RADIUS - 3.5 && dist <= OUTER_RADIUS + 0.5) {
                    BlockPos checkPos = new BlockPos(x, pos.getY(), z);
                    BlockState checkState = level.getBlockState(checkPos);
                    if (checkState.getBlock() instanceof AcceleratorOutputBlock) {
                        return checkPos;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A simulated insert into the output block's tank must accept the whole stack. Partial room
     * counts as no room.
     */
    private boolean canOutputAcceptAntimatter(Level level, AntimatterStack stack) {
        if (outputPos == null) return false;
        BlockEntity be = level.getBlockEntity(outputPos);
        if (be instanceof AcceleratorOutputEntity output) {
            int canFill = output.getAntimatterTank().insertAntimatter(0, stack.type(), stack.amount(), true);
            return canFill >= stack.amount();
        }
        // The stale position is cleared so the next idle tick rescans for an output block.
        outputPos = null;
        return false;
    }

    /**
     * Offers the whole internal content and extracts only what the output block took, so nothing
     * is lost when it is nearly full.
     */
    private void pushFluidToOutput(Level level) {
        if (outputPos == null) return;
        if (fluidTank.getAmount(0) <= 0) return;

        BlockEntity be = level.getBlockEntity(outputPos);
        if (be instanceof AcceleratorOutputEntity output) {
            int toDrain = fluidTank.getAmount(0);
            if (toDrain <= 0) return;
            int filled = output.getAntimatterTank().insertAntimatter(
                    0,
                    fluidTank.getAntimatterInTank(0),
                    toDrain,
                    false
            );
            if (filled > 0) {
                fluidTank.extractAntimatter(0, filled, false);
                setChanged();
            }
        } else {
            // Same stale-position clearing as in canOutputAcceptAntimatter.
            outputPos = null;
        }
    }

    /**
     * Checks three layers over every band cell. The top and bottom layers must be casing or output
     * blocks. On the middle layer, wall cells within one block of either edge may hold the
     * controller, target, casing, output or ports, and cells between the walls must be air.
     */
    private boolean checkStructure(Level level, BlockPos controllerPos, BlockState state) {
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        int cx = controllerPos.getX() + facing.getStepX() * OUTER_RADIUS;
        int cy = controllerPos.getY();
        int cz = controllerPos.getZ() + facing.getStepZ() * OUTER_RADIUS;

        boolean foundTarget = false, foundController = false;
        int energyPortCount = 0, vacuumPortCount = 0;

        // Scans 2 blocks past the outer radius, wider than the band needs. The inRing test
        // discards the extra cells.
        int minX = cx - OUTER_RADIUS - 2, maxX = cx + OUTER_RADIUS + 2;
        int minZ = cz - OUTER_RADIUS - 2, maxZ = cz + OUTER_RADIUS + 2;

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                double dx = x - cx, dz = z - cz;
                double dist = Math.sqrt(dx * dx + dz * dz);
                boolean inRing = dist >= OUTER_RADIUS - 3.5 && dist <= OUTER_RADIUS + 0.5;
                if (!inRing) continue;

                for (int dy = -1; dy <= 1; dy++) {
                    BlockPos checkPos = new BlockPos(x, cy + dy, z);
                    BlockState checkState = level.getBlockState(checkPos);

                    if (dy == -1 || dy == 1) {
                        // Bottom and top layers need casing or output blocks
                        if (!(checkState.getBlock() instanceof AcceleratorCasing || checkState.getBlock() instanceof AcceleratorOutputBlock)) {
                            return false;
                        }
                        continue;
                    }

                    // Outer wall means distance 24.5 or more, inner wall 22.5 or less. Example: a
                    // cell at distance 23.0 is interior and must be air.
                    boolean onOuterWall = dist >= OUTER_RADIUS + 0.5 - 1.0;
                    boolean onInnerWall = dist <= OUTER_RADIUS - 3.5 + 1.0;

                    if (onOuterWall || onInnerWall) {
                        // The controller always sits at distance 25 from the centre, on the outer
                        // wall, so this is set whenever the scan reaches it.
                        if (checkPos.equals(controllerPos)) {
                            foundController = true;
                        } else if (checkState.getBlock() instanceof IridiumTargetBlock) {
                            foundTarget = true;
                        } else if (!(checkState.getBlock() instanceof AcceleratorCasing || checkState.getBlock() instanceof AcceleratorOutputBlock)) {
                            if (checkState.getBlock() instanceof AcceleratorEnergyInputPortBlock) {
                                energyPortCount++;
                            } else if (checkState.getBlock() instanceof AcceleratorVacuumInputPortBlock) {
                                vacuumPortCount++;
                            } else {
                                return false;
                            }
                        }
                    } else {
                        // Interior space must be air
                        if (!checkState.isAir()) {
                            return false;
                        }
                    }
                }
            }
        }

        // Any disallowed block returns false earlier. Otherwise validity depends only on the
        // target and controller being found.
        return foundTarget && foundController;
    }

    /**
     * Returns 0 outside a level, which is below the 0.9 needed to run.
     */
    public float getVacuumLevel() {
        if (level == null) return 0f;
        return getVacuumLevel(level, worldPosition, getBlockState());
    }

    /**
     * Takes the maximum over every IVacuumNode block entity in the wall cells of all three layers.
     * With no nodes the result is 0.
     */
    private float getVacuumLevel(Level level, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        int cx = pos.getX() + facing.getStepX() * OUTER_RADIUS;
        int cy = pos.getY();
        int cz = pos.getZ() + facing.getStepZ() * OUTER_RADIUS;

        int minX = cx - OUTER_RADIUS - 2, maxX = cx + OUTER_RADIUS + 2;
        int minZ = cz - OUTER_RADIUS - 2, maxZ = cz + OUTER_RADIUS + 2;

        float bestVacuum = 0f;

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                double dx = x - cx, dz = z - cz;
                double dist = Math.sqrt(dx * dx + dz * dz);
                boolean inRing = dist >= OUTER_RADIUS - 3.5 && dist <= OUTER_RADIUS + 0.5;
                if (!inRing) continue;

                boolean onOuterWall = dist >= OUTER_RADIUS + 0.5 - 1.0;
                boolean onInnerWall = dist <= OUTER_RADIUS - 3.5 + 1.0;
                if (!(onOuterWall || onInnerWall)) continue;

                // Best vacuum level of any vacuum node in the walls
                for (int dy = -1; dy <= 1; dy++) {
                    BlockPos checkPos = new BlockPos(x, cy + dy, z);
                    BlockEntity be = level.getBlockEntity(checkPos);
                    if (be instanceof IVacuumNode node) {
                        bestVacuum = Math.max(bestVacuum, node.getVacuumLevel());
                    }
                }
            }
        }

        return bestVacuum;
    }

    private void triggerAnnihilation(ServerLevel level, BlockPos pos, BlockState state) {
        // With explosions disabled in config, failure only resets state.
        if (!ODConfig.ACCELERATOR_EXPLODE_ON_FAILURE.get()) {
            active = false;
            progressTicks = 0;
            validStructure = false;
            setChanged();
            level.sendBlockUpdated(pos, state, state, 3);
            return;
        }

        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        int cx = pos.getX() + facing.getStepX() * OUTER_RADIUS;
        int cy = pos.getY();
        int cz = pos.getZ() + facing.getStepZ() * OUTER_RADIUS;

        // Twelve power-4 TNT-style explosions, spaced 30 degrees apart on the radius-25 circle at
        // the controller's layer.
        int explosionCount = 12;
        for (int i = 0; i < explosionCount; i++) {
            double angle = 2 * Math.PI * i / explosionCount;
            double rx = OUTER_RADIUS * Math.cos(angle);
            double rz = OUTER_RADIUS * Math.sin(angle);

            double ex = cx + rx + 0.5;
            double ez = cz + rz + 0.5;

            level.explode(null, ex, cy + 0.5, ez, 4.0f, Level.ExplosionInteraction.TNT);
        }

        int minX = cx - OUTER_RADIUS - 2, maxX = cx + OUTER_RADIUS + 2;
        int minZ = cz - OUTER_RADIUS - 2, maxZ = cz + OUTER_RADIUS + 2;

        // Chances come from config per layer, and each accelerator block rolls independently with
        // a fresh random draw.
        double bottomChance = ODConfig.ACCELERATOR_BOTTOM_DESTROY_CHANCE.get();
        double middleChance = ODConfig.ACCELERATOR_MIDDLE_DESTROY_CHANCE.get();
        double topChance = ODConfig.ACCELERATOR_TOP_DESTROY_CHANCE.get();

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                double dx = x - cx, dz = z - cz;
                double dist = Math.sqrt(dx * dx + dz * dz);
                boolean inRing = dist >= OUTER_RADIUS - 3.5 && dist <= OUTER_RADIUS + 0.5;
                if (!inRing) continue;

                for (int dy = -1; dy <= 1; dy++) {
                    BlockPos blockPos = new BlockPos(x, cy + dy, z);
                    BlockState blockState = level.getBlockState(blockPos);
                    Block block = blockState.getBlock();

                    if (block instanceof AcceleratorCasing ||
                            block instanceof IridiumTargetBlock ||
                            block instanceof AcceleratorOutputBlock ||
                            block instanceof AcceleratorEnergyInputPortBlock ||
                            block instanceof AcceleratorVacuumInputPortBlock) {

                        // Individual block destroy chance based on Y layer
                        double destroyChance = (dy == -1) ? bottomChance : (dy == 0) ? middleChance : topChance;

                        if (level.random.nextDouble() < destroyChance) {
                            // The second argument true makes destroyed blocks drop as items.
                            level.destroyBlock(blockPos, true);
                        }
                    }
                }
            }
        }

        active = false;
        progressTicks = 0;
        // Forcing validStructure false means the next tick's recheck sees a valid ring as a fresh
        // edge and replays ring particles.
        validStructure = false;
        setChanged();
        level.sendBlockUpdated(pos, state, state, 3);
    }

    /**
     * Sends 3 red dust particles from the server for each accelerator block in the band, plus the
     * controller.
     */
    private void spawnRingParticles(ServerLevel level, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        int cx = pos.getX() + facing.getStepX() * OUTER_RADIUS;
        int cy = pos.getY();
        int cz = pos.getZ() + facing.getStepZ() * OUTER_RADIUS;

        DustParticleOptions options = new DustParticleOptions(new Vector3f(1.0f, 0.0f, 0.0f), 2.5f);

        int minX = cx - OUTER_RADIUS - 2, maxX = cx + OUTER_RADIUS + 2;
        int minZ = cz - OUTER_RADIUS - 2, maxZ = cz + OUTER_RADIUS + 2;

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                double dx = x - cx, dz = z - cz;
                double dist = Math.sqrt(dx * dx + dz * dz);
                boolean inRing = dist >= OUTER_RADIUS - 3.5 && dist <= OUTER_RADIUS + 0.5;
                if (!inRing) continue;

                for (int dy = -1; dy <= 1; dy++) {
                    BlockPos checkPos = new BlockPos(x, cy + dy, z);
                    BlockState checkState = level.getBlockState(checkPos);
                    if (checkState.getBlock() instanceof AcceleratorCasing ||
                            checkState.getBlock() instanceof IridiumTargetBlock ||
                            checkState.getBlock() instanceof AcceleratorOutputBlock ||
                            checkState.getBlock() instanceof AcceleratorEnergyInputPortBlock ||
                            checkState.getBlock() instanceof AcceleratorVacuumInputPortBlock) {
                        level.sendParticles(options, x + 0.5, cy + dy + 0.5, z + 0.5, 3, 0.2, 0.2, 0.2, 0.05);
                    }
                }
            }
        }

        level.sendParticles(options, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 3, 0.2, 0.2, 0.2, 0.05);
    }

    private void spawnAmbientParticles(Level level, BlockPos pos, BlockState state) {
        // Guard kept because addParticle only shows on the client.
        if (!level.isClientSide) return;

        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        int cx = pos.getX() + facing.getStepX() * OUTER_RADIUS;
        int cy = pos.getY();
        int cz = pos.getZ() + facing.getStepZ() * OUTER_RADIUS;

        DustParticleOptions options = new DustParticleOptions(new Vector3f(1.0f, 0.2f, 0.0f), 2.0f);

        // Six particles at random angles on the radius-23.5 circle, jittered up to 1 block
        // horizontally and 0.5 vertically.
        for (int i = 0; i < 6; i++) {
            double angle = 2 * Math.PI * level.random.nextDouble();
            double rx = (OUTER_RADIUS - 1.5) * Math.cos(angle);
            double rz = (OUTER_RADIUS - 1.5) * Math.sin(angle);

            double px = cx + rx + 0.5 + (level.random.nextDouble() - 0.5) * 2.0;
            double pz = cz + rz + 0.5 + (level.random.nextDouble() - 0.5) * 2.0;

            level.addParticle(options, px, cy + 0.5 + (level.random.nextDouble() - 0.5), pz, 0.0, 0.0, 0.0);
        }
    }

    /**
     * Twenty purple dust particles at one random point on the radius-25 circle, sent once per
     * emitted batch.
     */
    private void spawnOutputParticles(ServerLevel level, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        int cx = pos.getX() + facing.getStepX() * OUTER_RADIUS;
        int cy = pos.getY();
        int cz = pos.getZ() + facing.getStepZ() * OUTER_RADIUS;

        DustParticleOptions options = new DustParticleOptions(new Vector3f(0.5f, 0.0f, 1.0f), 1.5f);
        double angle = 2 * Math.PI * level.random.nextDouble();
        double rx = OUTER_RADIUS * Math.cos(angle);
        double rz = OUTER_RADIUS * Math.sin(angle);
        double px = cx + rx + 0.5, pz = cz + rz + 0.5;
        level.sendParticles(options, px, cy + 0.5, pz, 20, 0.5, 0.5, 0.5, 0.1);
    }

    public void toggleHologram() {
        // The server flag is synced through the update tag, and isHologramEnabled may still
        // override it on the client.
        hologramEnabled = !hologramEnabled;
        setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    public void setHologramEnabled(boolean enabled) {
        hologramEnabled = enabled;
        setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }


    public int getMaxRate() {
        return MAX_ENERGY_RATE;
    }


    /**
     * The full long value, unlike getEnergyStored, which clamps to int.
     */
    public long getEnergyStoredLong() {
        return energy;
    }

    public long getMaxEnergyStoredLong() {
        return MAX_ENERGY_STORED;
    }


    public Component getDisplayName() {
        return Component.translatable("container.overdrive.accelerator_controller");
    }

    @Nullable
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new AcceleratorControllerMenu(id, inv, this);
    }

    public boolean isValidStructure() {
        return validStructure;
    }

    /**
     * Effective hologram state. On the client, a locally enabled hologram overrides the synced flag.
     */
    public boolean isHologramEnabled() {
        // On the client, a locally enabled hologram for this position wins over the synced flag.
        // It never forces it off.
        if (level != null && level.isClientSide && Overdrive.isClientHologramEnabled(worldPosition)) {
            return true;
        }
        return hologramEnabled;
    }

    public boolean isActive() {
        return active;
    }

    public int getProgressTicks() {
        return progressTicks;
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        if (!validStructure) return 0;
        long accepted = Math.min(maxReceive, MAX_ENERGY_STORED - energy);
        if (!simulate) {
            energy += accepted;
            setChanged();
        }
        // Capping at maxReceive keeps the cast within int range.
        return (int) Math.min(accepted, maxReceive);
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        // Extraction is disabled, so energy only leaves through tick.
        return 0;
    }

    @Override
    public int getEnergyStored() {
        // Clamped because stored energy can exceed the int range.
        return (int) Math.min(Integer.MAX_VALUE, energy);
    }

    @Override
    public int getMaxEnergyStored() {
        // Reports Integer.MAX_VALUE rather than the long capacity, matching the clamped
        // getEnergyStored.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean canExtract() {
        return false;
    }

    @Override
    public boolean canReceive() {
        // Mirrors the refusal in receiveEnergy.
        return validStructure;
    }

    public AntimatterTank getAntimatterTank() {
        return fluidTank;
    }

    public Antimatter getOutputAntimatterForDisplay() {
        if (level != null) {
            // Prefer the connected output block's tank; resolved lazily so it also works on the client.
            BlockPos displayOutputPos = outputPos;
            // Falls back to a fresh scan when outputPos is unset, which is always the case on the
            // client because it is never synced.
            if (displayOutputPos == null) displayOutputPos = findOutputPos(level, worldPosition, getBlockState());
            if (displayOutputPos != null && level.getBlockEntity(displayOutputPos) instanceof AcceleratorOutputEntity output) {
                return output.getAntimatterTank().getAntimatterInTank(0);
            }
        }
        return fluidTank.getAntimatterInTank(0);
    }

    /**
     * Resolves the output block the same way as getOutputAntimatterForDisplay, falling back to the
     * internal tank.
     */
    public int getOutputAntimatterAmountForDisplay() {
        if (level != null) {
            BlockPos displayOutputPos = outputPos;
            if (displayOutputPos == null) displayOutputPos = findOutputPos(level, worldPosition, getBlockState());
            if (displayOutputPos != null && level.getBlockEntity(displayOutputPos) instanceof AcceleratorOutputEntity output) {
                return output.getAntimatterTank().getAmount(0);
            }
        }
        return fluidTank.getAmount(0);
    }

    /**
     * Same resolution and fallback as the other display getters.
     */
    public int getOutputAntimatterCapacityForDisplay() {
        if (level != null) {
            BlockPos displayOutputPos = outputPos;
            if (displayOutputPos == null) displayOutputPos = findOutputPos(level, worldPosition, getBlockState());
            if (displayOutputPos != null && level.getBlockEntity(displayOutputPos) instanceof AcceleratorOutputEntity output) {
                return output.getAntimatterTank().getCapacity(0);
            }
        }
        return fluidTank.getCapacity(0);
    }

    @Nullable
    public IridiumTargetEntity getTarget() {
        // Uses the cached target position, so it returns null when no target has been found.
        if (level == null) return null;
        return getTargetEntity(level);
    }

    public int getTargetIridiumAmount() {
        IridiumTargetEntity t = getTarget();
        return t == null ? 0 : t.getTank().getFluidAmount();
    }

    public int getTargetIridiumCapacity() {
        IridiumTargetEntity t = getTarget();
        // Without a target, a fixed 100,000 is reported.
        return t == null ? 100_000 : t.getTank().getCapacity();
    }

    public FluidStack getTargetIridiumFluid() {
        IridiumTargetEntity t = getTarget();
        // Returns a copy, so callers cannot alter the target tank's contents through it.
        return t == null ? FluidStack.EMPTY : t.getTank().getFluid().copy();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putLong("energy", energy);
        tag.putInt("energyRate", energyRate);
        tag.putBoolean("validStructure", validStructure);
        tag.putBoolean("hologramEnabled", hologramEnabled);
        tag.putBoolean("active", active);
        tag.putInt("progressTicks", progressTicks);
        CompoundTag fluidTag = new CompoundTag();
        fluidTank.saveToNBT(fluidTag);
        tag.put("fluid", fluidTag);
        tag.putDouble("partialOutput", partialOutput);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Accepts any numeric tag type for energy and falls back to 0 when it is absent.
        energy = tag.get("energy") instanceof NumericTag n ? n.getAsLong() : 0L;
        energyRate = tag.contains("energyRate") ? tag.getInt("energyRate") : DEFAULT_ENERGY_RATE;
        // A missing or non-positive stored rate falls back to the default.
        if (energyRate < 1) energyRate = DEFAULT_ENERGY_RATE;
        validStructure = tag.getBoolean("validStructure");
        hologramEnabled = tag.getBoolean("hologramEnabled");
        active = tag.getBoolean("active");
        progressTicks = tag.getInt("progressTicks");
        if (tag.contains("fluid")) fluidTank.loadFromNBT(tag.getCompound("fluid"));
        // A missing value gives 0, and a negative one is clamped to 0.
        partialOutput = tag.contains("partialOutput") ? Math.max(0.0, tag.getDouble("partialOutput")) : 0;
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the full save data, so clients receive energy, flags, progress, tank and
        // accumulator on each sync.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // Builds the packet from getUpdateTag. The sendBlockUpdated calls in this class are what
        // push it to clients.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
