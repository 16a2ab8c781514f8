/*
 * Runs a fluid-processing multiblock controller that checks a fixed 5x5, 9-layer tower shape every
 * server tick and remembers why the last check failed. While the tower is valid, each tick pulls
 * fluid from the input port into an internal input tank, finds a cooling-tower recipe that fits
 * the tanks, and counts progress toward it. When a cycle completes, the recipe's input amount is
 * drained and its output is added to an internal output tank, which is then pushed into the output
 * port. State changes are marked dirty and sent to clients as the full saved tag, so the menu, HUD
 * and client-side vapor particles can read validity, activity, progress and tank contents.
 */
package de.drarovel.overdrive.block.coolingtower;

import de.drarovel.overdrive.Overdrive;
import de.drarovel.overdrive.index.ODBlockEntities;
import de.drarovel.overdrive.menu.CoolingTowerMenu;
import de.drarovel.overdrive.recipe.CoolingTowerRecipe;
import de.drarovel.overdrive.recipe.ODRecipeTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class CoolingTowerControllerEntity extends BlockEntity implements MenuProvider {
    public static final int W = 5;  // width (and depth) footprint: 5x5
    // External overall height in blocks
    public static final int H = 9;

    // Port slot offsets relative to the tower center
    public static final int INPUT_DX = 2, INPUT_DY = 1, INPUT_DZ = 0;
    /**
     * Offsets are measured from the tower center, not from the controller. For a controller at
     * (10,64,10) facing north the center is (10,64,12), so the input slot is (12,65,12) and the
     * output slot is (8,71,12); both fall on the 5x5 wall ring of their layers.
     */
    public static final int OUTPUT_DX = -2, OUTPUT_DY = 7, OUTPUT_DZ = 0;

    /**
     * Takes coordinates relative to the center, exactly as the nested x/y/z loops in
     * checkStructure produce them.
     */
    public static boolean isInputSlot(int x, int y, int z) { return x == INPUT_DX && y == INPUT_DY && z == INPUT_DZ; }
    public static boolean isOutputSlot(int x, int y, int z) { return x == OUTPUT_DX && y == OUTPUT_DY && z == OUTPUT_DZ; }

    /**
     * Moves two blocks against the facing while keeping the same Y, so the tower's bottom layer is
     * level with the controller. For example, a controller at (10,64,10) facing north maps to
     * (10,64,12), and the controller then sits on the base ring at offset (0,0,-2).
     */
    public static BlockPos getCenter(BlockPos controllerPos, BlockState state) {
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        return controllerPos.relative(facing.getOpposite(), 2); // center lies two blocks behind controller
    }

    /**
     * Capacity 8000 per tank. Every change marks the entity dirty and sends a block update,
     * because clients only learn tank contents through the update tag.
     */
    private final FluidTank inputTank = new FluidTank(8000) {
        @Override protected void onContentsChanged() {
            setChanged();
            if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    };
    private final FluidTank outputTank = new FluidTank(8000) {
        @Override protected void onContentsChanged() {
            setChanged();
            if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    };

    /**
     * Written only by the server tick; clients see it after the saved tag is synced and use it
     * together with active to decide whether to draw vapor.
     */
    private boolean valid = false;
    private boolean active = false;
    private boolean hologramEnabled = false;
    private int progress = 0;
    /**
     * Starts at 40 and changes only when a recipe actually starts or continues processing with
     * enough input, so the UI keeps showing the last bound recipe's duration while idle.
     */
    private int lastProcessTime = 40; // updated when a recipe binds
    @Nullable private CoolingTowerRecipe recipe = null;
    private double lastProductionPerTick = 0.0; // last computed mB/t
    // UI-friendly accessors
    public int getProgress() { return progress; }
    /**
     * Clamped to at least 1 so a progress-bar division cannot divide by zero, even if
     * lastProcessTime were loaded as 0.
     */
    public int getMaxProgress() { return Math.max(1, lastProcessTime); }
    public double getProductionPerTick() { return lastProductionPerTick; }

    // Cache for ports found during validation
    @Nullable private BlockPos inputPortPos = null;
    @Nullable private BlockPos outputPortPos = null;
    /**
     * Set to 1 or 0 by each structure check, depending on whether the fixed slot holds the
     * matching port block.
     */
    private int lastInputPorts = 0;
    private int lastOutputPorts = 0;

    // Last validation failure diagnostics (for UI/logging)
    public int getLastInputPorts() { return lastInputPorts; }
    public int getLastOutputPorts() { return lastOutputPorts; }
    /**
     * Reset to 0 at the start of every structure check and set by the first failing test, so only
     * one failure is reported at a time.
     */
    private int failCode = 0; // 0: none, 1: controller missing, 2: wrong wall block, 3: interior not air, 4: outer edge not air, 5: missing ports
    @Nullable private BlockPos failPos = null;
    public int getFailCode() { return failCode; }
    @Nullable public BlockPos getFailPos() { return failPos; }
    /**
     * Codes outside 1 to 5, including 0, give an empty string.
     */
    public String getFailReason() {
        return switch (failCode) {
            case 1 -> "Controller missing at base";
            case 2 -> "Wrong wall block";
            case 3 -> "Interior must be air";
            case 4 -> "Outer edge must be air (y+3..5)";
            case 5 -> "Ports missing";
            default -> "";
        };
    }

    public CoolingTowerControllerEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.COOLING_TOWER_CONTROLLER.get(), pos, state);
    }

    /**
     * Client and server take separate paths. The client only draws effects from synced flags,
     * while the server revalidates, moves fluid, binds a recipe and advances progress in that
     * order. Every server branch that changes state ends with setChanged and sendBlockUpdated so
     * clients stay current.
     */
    public void tick(Level level, BlockPos pos, BlockState state) {
        if (level.isClientSide) {
            // Client-side: Spawn vapor particles when active
            if (valid && active && level.random.nextFloat() < 0.3f) {
                BlockPos center = getCenter(pos, state);
                // Spawn at top of tower
                double x = center.getX() + 0.5;
                // Uses the controller's Y plus H, which puts the vapor half a block above the cap
                // layer, since the tower spans Y offsets 0 to 8. With a 0.3 chance per tick, three
                // cloud puffs rise at heights y, y+0.5 and y+1.0, with Gaussian horizontal spread.
                double y = pos.getY() + H + 0.5;
                double z = center.getZ() + 0.5;
                
                // Vapor particles (cloud particles)
                level.addParticle(ParticleTypes.CLOUD, 
                    x + level.random.nextGaussian() * 0.5, 
                    y, 
                    z + level.random.nextGaussian() * 0.5, 
                    0, 0.05, 0);
                
                // Additional cloud particles for a denser vapor effect
                level.addParticle(ParticleTypes.CLOUD, 
                    x + level.random.nextGaussian() * 0.5, 
                    y + 0.5, 
                    z + level.random.nextGaussian() * 0.5, 
                    0, 0.05, 0);
                level.addParticle(ParticleTypes.CLOUD, 
                    x + level.random.nextGaussian() * 0.5, 
                    y + 1.0, 
                    z + level.random.nextGaussian() * 0.5, 
                    0, 0.05, 0);
            }
            return; // client done
        }

        // Comparing against the previous value limits the red outline to the tick on which
        // validity turns on. After a world load, valid comes from the saved tag, so a tower that
        // was already valid shows no outline.
        boolean wasValid = valid;
        valid = checkStructure(level, pos);
        if (valid && !wasValid) {
            // Show debug particles once when structure becomes valid
            if (level instanceof ServerLevel serverLevel) {
                // Red dust at scale 2.5, three particles per wall block, tracing the same rings
                // that checkStructure requires.
                DustParticleOptions opt = new DustParticleOptions(new Vector3f(1, 0, 0), 2.5f);
                BlockPos center = CoolingTowerControllerEntity.getCenter(pos, state);
                int cx = center.getX(), cy = center.getY(), cz = center.getZ();
                for (int y = 0; y < H; y++) {
                    int r;
                    if (y == 0 || y == H - 1) r = 2; // full base and cap
                    else if (y >= 3 && y <= 5) r = 1; // neck 3x3
                    else r = 2; // middle section 5x5
                    for (int x = -r; x <= r; x++) {
                        for (int z = -r; z <= r; z++) {
                            boolean isWall = Math.abs(x) == r || Math.abs(z) == r;
                            if (!isWall) continue;
                            BlockPos p = new BlockPos(cx + x, cy + y, cz + z);
                            serverLevel.sendParticles(opt, p.getX()+0.5, p.getY()+0.5, p.getZ()+0.5, 3, 0.2, 0.2, 0.2, 0.05);
                        }
                    }
                }
            }
            setChanged();
        }
        // An invalid tower drops the recipe and the port caches and stops processing. The tank
        // contents are kept, so rebuilding the tower resumes with the fluid still inside.
        if (!valid) {
            active = false; progress = 0; recipe = null; inputPortPos = null; outputPortPos = null;
            setChanged(); level.sendBlockUpdated(pos, state, state, 3);
            return;
        }

        // Ensure caches exist
        if (inputPortPos == null || outputPortPos == null) cachePorts(level, pos);

        // Move fluid from the input port into the input tank and from the output tank into the output port
        transferWithPorts(level);
        // Ensure recipe exists while valid
        if (recipe != null && !recipeMatchesTanks(recipe)) { recipe = null; progress = 0; }
        // A bound recipe is dropped and progress reset when the input fluid changes or the output
        // tank holds another fluid. Otherwise the same recipe stays bound across ticks until a
        // cycle completes.
        if (recipe == null) recipe = findRecipe(level);

        // Update production/tick estimate
        lastProductionPerTick = recipe == null ? 0.0 : ((double) recipe.outputFluid().getAmount() / Math.max(1, recipe.processTime()));

        // The production estimate computed just above is output amount over processTime ticks, so
        // a recipe making 500 mB in 40 ticks reports 12.5 mB/t. Processing only starts once the
        // input tank holds at least the full input amount for one cycle.
        if (recipe != null && inputTank.getFluidAmount() >= recipe.inputFluid().getAmount()) {
            // Only writes and marks dirty when the duration actually changes, so the UI maximum
            // follows the active recipe.
            if (lastProcessTime != recipe.processTime()) {
                lastProcessTime = recipe.processTime();
                setChanged();
            }

            // Ensure output tank holds only the target fluid
            if (hasMismatchedOutput(recipe)) {
                // Unbinding here makes the next tick search again with findRecipe, which skips
                // recipes whose output clashes with the tank.
                active = false; progress = 0; recipe = null;
                setChanged(); level.sendBlockUpdated(pos, state, state, 3);
                return;
            }

            // Check output tank capacity
            FluidStack out = recipe.outputFluid();
            // Simulates filling the whole output amount. A partial fit blocks the cycle, because
            // the completion step adds the full amount at once.
            if (outputTank.fill(out.copy(), IFluidHandler.FluidAction.SIMULATE) < out.getAmount()) {
                // Progress is left untouched while blocked. However, the next tick that passes the
                // check sees active as false and restarts progress from zero.
                active = false; setChanged(); level.sendBlockUpdated(pos, state, state, 3); return;
            }

            // Progress is incremented right after this reset, so a cycle of processTime 40
            // finishes on the 40th active tick.
            if (!active) { active = true; progress = 0; setChanged(); level.sendBlockUpdated(pos, state, state, 3); }
            progress++;
            // On completion, exactly one cycle's input is drained and output filled. The capacity
            // check above guarantees the fill fits, and the input check guarantees the drain is
            // full.
            if (progress >= recipe.processTime()) {
                inputTank.drain(recipe.inputFluid().getAmount(), IFluidHandler.FluidAction.EXECUTE);
                outputTank.fill(out.copy(), IFluidHandler.FluidAction.EXECUTE);
                progress = 0;
                // Clearing the recipe forces a fresh lookup next tick. active stays true, so the
                // next cycle continues without the restart at the activation step.
                recipe = null;
                
                // Spawn extra burst of particles on completion
                if (level instanceof ServerLevel serverLevel) {
                    BlockPos center = getCenter(pos, state);
                    serverLevel.sendParticles(ParticleTypes.CLOUD, 
                        center.getX() + 0.5, 
                        pos.getY() + H + 0.5, 
                        center.getZ() + 0.5, 
                        10, 
                        0.5, 0.2, 0.5, 
                        0.02);
                }
                
                // Completion and start-up send with flag 3, while ordinary progress ticks below
                // use flag 2.
                setChanged(); level.sendBlockUpdated(pos, state, state, 3);
            } else {
                // Sync progress to clients
                setChanged(); level.sendBlockUpdated(pos, state, state, 2);
            }
        } else {
            // Reached when no recipe is bound or the input is short of one cycle's amount.
            // Progress resets here, so partial progress is lost if the input runs low mid-cycle.
            active = false; progress = 0;
            setChanged(); level.sendBlockUpdated(pos, state, state, 3);
        }
    }

    /**
     * Scans the wall rings in the same order as checkStructure (layers upward, then x, then z) and
     * keeps the first input port and first output port found. It is only called while one of the
     * cached positions is null.
     */
    private void cachePorts(Level level, BlockPos ctrl) {
        inputPortPos = null; outputPortPos = null;
        BlockPos center = getCenter(ctrl, level.getBlockState(ctrl));
        int cx = center.getX(), cy = center.getY(), cz = center.getZ();
        for (int y = 0; y < H; y++) {
            int r = (y == 0 || y == H - 1) ? 2 : ((y >= 3 && y <= 5) ? 1 : 2);
            for (int x = -r; x <= r; x++) {
                for (int z = -r; z <= r; z++) {
                    boolean isWall = Math.abs(x) == r || Math.abs(z) == r; if (!isWall) continue;
                    BlockPos p = new BlockPos(cx + x, cy + y, cz + z);
                    Block b = level.getBlockState(p).getBlock();
                    if (b instanceof CoolingTowerInputPortBlock && inputPortPos == null) inputPortPos = p.immutable();
                    else if (b instanceof CoolingTowerOutputPortBlock && outputPortPos == null) outputPortPos = p.immutable();
                }
            }
        }
    }

    /**
     * Moves fluid in one direction per side: port to input tank, then output tank to port. If the
     * block entity at a cached position is no longer the expected port type, that cache is cleared
     * so cachePorts can look again.
     */
    private void transferWithPorts(Level level) {
        // Input: from input port into inputTank
        if (inputPortPos != null) {
            BlockEntity be1 = level.getBlockEntity(inputPortPos);
            if (be1 instanceof CoolingTowerInputPortEntity port) {
                FluidStack avail = port.getTank().getFluid();
                if (!avail.isEmpty()) {
                    // Simulating first limits the drain to what the tank can accept. Draining
                    // first and filling afterwards would lose any amount that did not fit.
                    int canFill = inputTank.fill(avail.copy(), IFluidHandler.FluidAction.SIMULATE);
                    if (canFill > 0) {
                        FluidStack drained = port.getTank().drain(canFill, IFluidHandler.FluidAction.EXECUTE);
                        inputTank.fill(drained, IFluidHandler.FluidAction.EXECUTE);
                    }
                }
            } else inputPortPos = null;
        }
        // Output: from outputTank into output port
        if (outputPortPos != null) {
            BlockEntity be2 = level.getBlockEntity(outputPortPos);
            if (be2 instanceof CoolingTowerOutputPortEntity port) {
                FluidStack avail = outputTank.getFluid();
                if (!avail.isEmpty()) {
                    int canFill = port.getTank().fill(avail.copy(), IFluidHandler.FluidAction.SIMULATE);
                    if (canFill > 0) {
                        FluidStack drained = outputTank.drain(canFill, IFluidHandler.FluidAction.EXECUTE);
                        port.getTank().fill(drained, IFluidHandler.FluidAction.EXECUTE);
                    }
                }
            } else outputPortPos = null;
        }
    }

    /**
     * Besides returning validity, this also refreshes lastInputPorts, lastOutputPorts and the
     * cached port positions on every call, before any test can fail. The UI therefore sees port
     * status even for a broken tower. Tests run in a fixed order (controller, then walls and
     * interior layer by layer, then the air around the neck, then ports), and the first failure
     * wins.
     */
    private boolean checkStructure(net.minecraft.world.level.Level level, BlockPos ctrl) {
        failCode = 0; failPos = null;
        BlockPos center = getCenter(ctrl, level.getBlockState(ctrl));
        int cx = center.getX();
        int cy = center.getY();
        int cz = center.getZ();

        // Fixed port slots
        BlockPos inSlot = new BlockPos(cx + INPUT_DX, cy + INPUT_DY, cz + INPUT_DZ);
        BlockPos outSlot = new BlockPos(cx + OUTPUT_DX, cy + OUTPUT_DY, cz + OUTPUT_DZ);

        // First capture port info for UI feedback and the final port requirement
        if (level.getBlockState(inSlot).getBlock() instanceof CoolingTowerInputPortBlock) { lastInputPorts = 1; inputPortPos = inSlot.immutable(); }
        else { lastInputPorts = 0; inputPortPos = null; }
        if (level.getBlockState(outSlot).getBlock() instanceof CoolingTowerOutputPortBlock) { lastOutputPorts = 1; outputPortPos = outSlot.immutable(); }
        else { lastOutputPorts = 0; outputPortPos = null; }

        // Validate controller orientation relative to center
    Direction facing = level.getBlockState(ctrl).getValue(BlockStateProperties.HORIZONTAL_FACING);
        BlockPos expectedCtrl = new BlockPos(cx + facing.getStepX() * 2, cy, cz + facing.getStepZ() * 2);
        if (!ctrl.equals(expectedCtrl)) { failCode = 1; failPos = ctrl.immutable(); return false; }
        // Validate controller block actually present
        if (!(level.getBlockState(ctrl).getBlock() instanceof CoolingTowerControllerBlock)) { failCode = 1; failPos = ctrl.immutable(); return false; }

        // Walls must be casing except at the fixed port slots; interior must be air
        for (int y = 0; y < H; y++) {
            // The ring radius is 2 on layers 0 to 2 and 6 to 8, and 1 on layers 3 to 5. A radius-2
            // layer has 16 wall blocks around a 3x3 air interior, and a radius-1 layer has 8 wall
            // blocks around a single air block.
            int r;
            if (y == 0 || y == H - 1) r = 2;      // base/cap full 5x5
            else if (y >= 3 && y <= 5) r = 1;     // 3x3 neck ring for y=3..5
            else r = 2;                            // middle sections 5x5 shell
            for (int x = -r; x <= r; x++) {
                for (int z = -r; z <= r; z++) {
                    boolean isWall = Math.abs(x) == r || Math.abs(z) == r;
                    BlockPos pp = new BlockPos(cx + x, cy + y, cz + z);
                    Block b = level.getBlockState(pp).getBlock();
                    // The controller occupies a base-ring position, so it is exempt from the
                    // casing test.
                    boolean isController = pp.equals(ctrl);
                    if (!isController) {
                        if (isWall) {
                            // The fixed slots must hold their own port type. Any other block there
                            // fails with code 2, not code 5.
                            if (isInputSlot(x, y, z)) {
                                if (!(b instanceof CoolingTowerInputPortBlock)) { failCode = 2; failPos = pp.immutable(); return false; }
                            } else if (isOutputSlot(x, y, z)) {
                                if (!(b instanceof CoolingTowerOutputPortBlock)) { failCode = 2; failPos = pp.immutable(); return false; }
                            } else {
                                // Port blocks are only allowed at their slots; other walls must be casing
                                if (b instanceof CoolingTowerInputPortBlock || b instanceof CoolingTowerOutputPortBlock) { failCode = 2; failPos = pp.immutable(); return false; }
                                // Every remaining wall position needs a casing block; a port block
                                // placed anywhere else fails the check as well.
                                if (!(b instanceof CoolingTowerCasingBlock)) { failCode = 2; failPos = pp.immutable(); return false; }
                            }
                        } else {
                            // Interior must be AIR
                            if (!level.getBlockState(pp).isAir()) { failCode = 3; failPos = pp.immutable(); return false; }
                        }
                    }
                }
            }
        }

        // Outer edge around the neck must be AIR
        for (int y = 0; y < H; y++) {
            // On layers 3 to 5 the 5x5 ring outside the 3x3 neck must be empty. Other layers are
            // visited but skip the check.
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    int dx = Math.abs(x), dz = Math.abs(z);
                    boolean isEdge = (dx == 2 || dz == 2);
                    if (!isEdge) continue;
                    if (y >= 3 && y <= 5) {
                        BlockPos pp = new BlockPos(cx + x, cy + y, cz + z);
                        if (!level.getBlockState(pp).isAir()) { failCode = 4; failPos = pp.immutable(); return false; }
                    }
                }
            }
        }

        // Final requirement: both ports must exist
        if (lastInputPorts < 1 || lastOutputPorts < 1) { failCode = 5; failPos = null; return false; }

        return true;
    }

    // ===== Helpers for recipe binding =====
    private boolean recipeMatchesTanks(CoolingTowerRecipe candidate) {
        // A recipe still fits if the input tank holds its input fluid type and the output tank is
        // empty or holds its output fluid. Amounts are not compared here, since the tick checks
        // the input amount separately.
        FluidStack in = inputTank.getFluid();
        if (in.isEmpty() || !in.is(candidate.inputFluid().getFluid())) return false;
        // Output tank must not contain a different fluid
        if (hasMismatchedOutput(candidate)) return false;
        return true;
    }

    private boolean hasMismatchedOutput(CoolingTowerRecipe candidate) {
        FluidStack out = outputTank.getFluid();
        // An empty output tank never counts as a mismatch, so any recipe's output can go into it.
        return !out.isEmpty() && !out.is(candidate.outputFluid().getFluid());
    }

    @Nullable
    private CoolingTowerRecipe findRecipe(Level level) {
        // Walks every loaded recipe and returns the first cooling-tower recipe whose input fluid
        // matches and whose input amount the tank already holds, skipping recipes whose output
        // clashes with the output tank. If several recipes fit, the manager's iteration order
        // decides which one is picked.
        if (inputTank.isEmpty()) return null;
        FluidStack in = inputTank.getFluid();
        var manager = level.getRecipeManager();
        for (RecipeHolder<?> holder : manager.getRecipes()) {
            if (holder.value() instanceof CoolingTowerRecipe candidate) {
                if (candidate.getType() == ODRecipeTypes.COOLING_TOWER.get()
                        && in.is(candidate.inputFluid().getFluid())
                        && in.getAmount() >= candidate.inputFluid().getAmount()) {
                    if (hasMismatchedOutput(candidate)) continue;
                    return candidate;
                }
            }
        }
        if (in.getFluid() == Fluids.WATER) return null;
        return null;
    }

    // ===== Accessors for menu/HUD =====
    public FluidTank getInputTank() { return inputTank; }
    public FluidTank getOutputTank() { return outputTank; }

    @Nullable private CoolingTowerOutputPortEntity getOutputPort() {
        if (outputPortPos == null || level == null) return null;
        BlockEntity be = level.getBlockEntity(outputPortPos);
        return (be instanceof CoolingTowerOutputPortEntity p) ? p : null;
    }

    /**
     * Adds the output port's tank to the internal tank, so displays show everything produced but
     * not yet extracted. With no cached port, only the internal 8000 tank counts.
     */
    public int getOutputTotalAmount() {
        int amt = outputTank.getFluidAmount();
        CoolingTowerOutputPortEntity port = getOutputPort();
        if (port != null) amt += port.getTank().getFluidAmount();
        return amt;
    }

    /**
     * Uses the same sum as the amount above, so the two values stay comparable on a gauge.
     */
    public int getOutputTotalCapacity() {
        int cap = outputTank.getCapacity();
        CoolingTowerOutputPortEntity port = getOutputPort();
        if (port != null) cap += port.getTank().getCapacity();
        return cap;
    }

    /**
     * Prefers the internal output tank, then the port's tank, and returns an empty stack when both
     * are empty.
     */
    public FluidStack getOutputFluidForDisplay() {
        if (!outputTank.isEmpty()) return outputTank.getFluid();
        CoolingTowerOutputPortEntity port = getOutputPort();
        if (port != null && !port.getTank().isEmpty()) return port.getTank().getFluid();
        return FluidStack.EMPTY;
    }
    public boolean isValid() { return valid; }
    public boolean isActive() { return active; }
    /**
     * On the client, a locally enabled hologram for this position shows even when the synced flag
     * is off. The server only ever reads the saved field.
     */
    public boolean isHologramEnabled() {
        if (level != null && level.isClientSide) {
            if (Overdrive.isClientHologramEnabled(worldPosition)) return true;
        }
        return hologramEnabled;
    }
    /**
     * Flips the saved flag and pushes it to clients, which read it back through the update tag.
     */
    public void toggleHologram() { hologramEnabled = !hologramEnabled; setChanged(); if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3); }

    // ===== Menu =====
    @Override public Component getDisplayName() { return Component.translatable("container.overdrive.cooling_tower"); }
    @Nullable @Override public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) { return new CoolingTowerMenu(id, inv, this); }

    // ===== NBT / Sync =====
    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // The bound recipe is not saved. After loading it is found again on the next server tick
        // from the tank contents. Positions are stored as packed longs from asLong.
        super.saveAdditional(tag, registries);
        tag.putBoolean("valid", valid);
        tag.putBoolean("active", active);
        tag.putBoolean("holo", hologramEnabled);
        tag.putInt("progress", progress);
        tag.putInt("failCode", failCode);
        tag.putInt("lastTime", lastProcessTime);
    tag.putDouble("production", lastProductionPerTick);
        if (failPos != null) tag.putLong("failPos", failPos.asLong());
        tag.putInt("inPorts", lastInputPorts);
        tag.putInt("outPorts", lastOutputPorts);
        if (inputPortPos != null) tag.putLong("inPort", inputPortPos.asLong());
        if (outputPortPos != null) tag.putLong("outPort", outputPortPos.asLong());
        tag.put("in", inputTank.writeToNBT(registries, new CompoundTag()));
        tag.put("out", outputTank.writeToNBT(registries, new CompoundTag()));
    }

    /**
     * Missing keys read as false or 0 for flags and counters, but lastTime and production keep
     * their defaults when absent. Loaded values are clamped to at least 1 and at least 0
     * respectively.
     */
    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        valid = tag.getBoolean("valid");
        active = tag.getBoolean("active");
        hologramEnabled = tag.getBoolean("holo");
        progress = tag.getInt("progress");
        failCode = tag.getInt("failCode");
    if (tag.contains("lastTime")) lastProcessTime = Math.max(1, tag.getInt("lastTime"));
    if (tag.contains("production")) lastProductionPerTick = Math.max(0.0, tag.getDouble("production"));
        failPos = tag.contains("failPos") ? BlockPos.of(tag.getLong("failPos")) : null;
        lastInputPorts = tag.getInt("inPorts");
        lastOutputPorts = tag.getInt("outPorts");
        inputPortPos = tag.contains("inPort") ? BlockPos.of(tag.getLong("inPort")) : null;
        outputPortPos = tag.contains("outPort") ? BlockPos.of(tag.getLong("outPort")) : null;
        if (tag.contains("in")) inputTank.readFromNBT(registries, tag.getCompound("in"));
        if (tag.contains("out")) outputTank.readFromNBT(registries, tag.getCompound("out"));
        // Do not invalidate recipe here; it will be revalidated against tank contents on tick
    }

    /**
     * Sends the full saved tag, tanks included, in update packets, so every sendBlockUpdated in
     * the tick gives clients the same fields the server persists.
     */
    @Override public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return saveWithoutMetadata(registries); }
    @Override public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }
}
