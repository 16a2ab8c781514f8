/*
 * Runs a positron extraction cycle on the server every tick. It finds a tungsten target one block
 * ahead and an output port two blocks ahead along its horizontal facing, and picks a recipe. While
 * vacuum, power and output room all hold, it spends 3000 FE per tick and counts progress. When
 * progress reaches the recipe's process time, it fills its own antimatter tank, sends the recipe's
 * cell item to the port and wears the target's mesh. It then clears the cached recipe and target,
 * so the next tick looks them up again. After the checks pass each tick, its tank is drained into
 * the port's tank, and a loss of vacuum during a started cycle causes an explosion.
 */
package de.drarovel.overdrive.block.tungsten;

import de.drarovel.overdrive.Overdrive;
import de.drarovel.overdrive.antimatter.AntimatterStack;
import de.drarovel.overdrive.antimatter.AntimatterTank;
import de.drarovel.overdrive.block.vacuum.IVacuumNode;
import de.drarovel.overdrive.index.ODBlockEntities;
import de.drarovel.overdrive.menu.ElectronGunMenu;
import de.drarovel.overdrive.recipe.ODRecipeTypes;
import de.drarovel.overdrive.recipe.PositronExtractionRecipe;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.DustParticleOptions;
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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class ElectronGunEntity extends BlockEntity implements IEnergyStorage, MenuProvider, IVacuumNode {
    /**
     * Caps what receiveEnergy accepts; at 3000 FE per tick a full buffer covers 166 active ticks
     * (500000 / 3000 = 166.67).
     */
    private static final int MAX_ENERGY = 500000; // 500k FE buffer
    /**
     * Also the minimum stored energy a tick needs to run; with less stored, the cycle stops
     * without drawing anything.
     */
    private static final int ENERGY_PER_TICK = 3000; // FE consumption when active

    private int energy = 0;
    /**
     * Internal buffer, used through slot 0 only; completeProcessing fills it and pushFluidToOutput
     * drains it into the port.
     */
    private final AntimatterTank fluidTank = new AntimatterTank(500000);

    // Production state
    private boolean active = false;
    /**
     * Saved and included in the update tag so the client renderer can read it through
     * isHologramEnabled.
     */
    private boolean hologramEnabled = false;
    /**
     * Counts active ticks in the current cycle and is reset to 0 whenever the cycle stops or
     * completes.
     */
    private int progressTicks = 0;
    /**
     * Written from outside through setVacuumLevel; production needs at least 0.99.
     */
    private float vacuumLevel = 0.0f;
    /**
     * Neither saved nor marked dirty when set, so it starts at 0 after every load.
     */
    private long vacuumFedTick = 0L;

    // Current recipe being processed
    @Nullable
    private PositronExtractionRecipe currentRecipe = null;

    // Connected components
    @Nullable
    private BlockPos targetPos = null;  // In front of the gun
    /**
     * May stay null without stopping the scan branch; canOutputAccept then returns false and the
     * tick goes idle.
     */
    @Nullable
    private BlockPos outputPos = null;  // 2 blocks in front

    public ElectronGunEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.ELECTRON_GUN.get(), pos, state);
    }

    /**
     * The checks run in a fixed order: components, mesh, output room, energy, vacuum. So a vacuum
     * loss only explodes when everything else was still in place on that tick.
     */
    public void tick(Level level, BlockPos pos, BlockState state) {
        // All production runs on the server; clients only receive the synced fields.
        if (level.isClientSide) return;
        // Skips ticks where the block at this position is no longer an electron gun, even though
        // the entity is still being ticked.
        if (!(level.getBlockState(pos).getBlock() instanceof ElectronGunBlock)) return;

        // Runs before any production check, so vacuum handling happens on every server tick, even
        // when the gun is idle.
        IVacuumNode.propagate(this);

        // The client-side return above means the level is a server level at this point.
        ServerLevel serverLevel = (ServerLevel) level;

        // Find components
        if (currentRecipe == null || targetPos == null || outputPos == null) {
            // Rescans all three whenever any one is null. After a completed cycle, recipe and
            // target are cleared, so this runs once per cycle. With no port present it runs every
            // tick.
            currentRecipe = findRecipe(level);
            targetPos = findTungstenTarget(level, pos, state);
            outputPos = findOutputPort(level, pos, state);
        }

        // Check if everything is connected
        if (currentRecipe == null || targetPos == null) {
            // A missing port is not caught here; canOutputAccept handles it below.
            active = false;
            progressTicks = 0;
            setChanged();
            level.sendBlockUpdated(pos, state, state, 3);
            return;
        }

        // Get target and verify mesh is still present
        TungstenTargetEntity target = getTargetEntity(level);
        // Clearing targetPos as well forces a fresh scan of the block ahead on the next tick.
        if (target == null || !target.hasMesh()) {
            // Mesh destroyed or removed
            active = false;
            progressTicks = 0;
            currentRecipe = null;
            targetPos = null;
            setChanged();
            level.sendBlockUpdated(pos, state, state, 3);
            return;
        }

        // Check output capacity
        if (!canOutputAccept(level)) {
            // Only sends an update when the state actually changes, so an idle gun waiting on
            // output room does not resend every tick.
            if (active) {
                active = false;
                progressTicks = 0;
                setChanged();
                level.sendBlockUpdated(pos, state, state, 3);
            }
            return;
        }

        // Check power
        if (energy < ENERGY_PER_TICK) {
            // Losing power just resets progress; spent energy is not refunded.
            if (active) {
                active = false;
                progressTicks = 0;
                setChanged();
                level.sendBlockUpdated(pos, state, state, 3);
            }
            // Running out of energy does not cause an explosion
            return;
        }

        // Check vacuum
        if (this.getVacuumLevel() < 0.99f) {
            // Explodes only if a cycle had already started. Example: with 0.99 reached, progress
            // climbs to 40; if the level then drops to 0.98, the gun explodes on the next tick. A
            // gun that never started simply stays idle.
            if (active && progressTicks > 0) {
                triggerAnnihilation(serverLevel, pos, state);
            }
            active = false;
            progressTicks = 0;
            setChanged();
            level.sendBlockUpdated(pos, state, state, 3);
            return;
        }

        // Consume energy and progress
        if (!active) {
            active = true;
            progressTicks = 0;
            setChanged();
            level.sendBlockUpdated(pos, state, state, 3);
        }

        // The energy check above guarantees at least 3000 is stored, so energy never goes negative
        // here.
        energy -= ENERGY_PER_TICK;
        progressTicks++;

        // Check if ready to produce
        if (progressTicks >= currentRecipe.processTime()) {
            // If the tank cannot take the output, completeProcessing returns without resetting
            // progress. The cycle then retries every tick, still drawing energy.
            completeProcessing(serverLevel, pos, state, target);
        }

        // Push fluid to output
        pushFluidToOutput(level);

        setChanged();
        // Flag 2 only notifies clients, with no neighbour update, to keep this per-tick sync
        // light.
        level.sendBlockUpdated(pos, state, state, 2);  // Client update only
    }

    /**
     * The recipe's antimatter goes into the gun's own tank, not directly into the port. The port
     * receives it later through pushFluidToOutput.
     */
    private void completeProcessing(ServerLevel level, BlockPos pos, BlockState state, TungstenTargetEntity target) {
        if (currentRecipe == null) return;

        // Insert antimatter into tank
        AntimatterStack output = currentRecipe.outputAntimatter();
        if (!output.isEmpty()) {
            // Simulates first and commits only if the full amount fits, so a partial cycle output
            // is never inserted.
            int canFill = this.fluidTank.insertAntimatter(0, output.type(), output.amount(), true);
            // Progress is left unchanged, so the completion check fires again on the next active
            // tick.
            if (canFill < output.amount()) return;  // Wait until we can output
            this.fluidTank.insertAntimatter(0, output.type(), output.amount(), false);
        }

        // Eject empty cells directly to the output port if present
        if (!currentRecipe.outputCell().isEmpty() && outputPos != null) {
            // The port's item capacity was already checked by canOutputAccept on this same tick
            // before progress advanced.
            BlockEntity be = level.getBlockEntity(outputPos);
            if (be instanceof PositronVacuumOutputPortEntity port) {
                port.insertItem(currentRecipe.outputCell().copy());
            }
        }

        // Damage mesh by the recipe's durability cost
        target.damageMesh(currentRecipe != null ? currentRecipe.meshDurabilityCost() : 1);

        // Reset progress
        progressTicks = 0;
        // Clearing recipe and target makes the next tick rescan both and re-verify the mesh, which
        // may have just broken.
        currentRecipe = null;
        targetPos = null;

        // Spawn particles
        spawnOutputParticles(level, pos, state);

        setChanged();
        // Flag 3 also notifies neighbours, since a completed cycle changes what the port and
        // target hold.
        level.sendBlockUpdated(pos, state, state, 3);  // Block update
    }

    /**
     * Checks the port's own tank for room for a full recipe output, plus item room for the cell.
     * Any shortfall stops the tick before energy is spent.
     */
    private boolean canOutputAccept(Level level) {
        if (outputPos == null) return false;

        BlockEntity be = level.getBlockEntity(outputPos);
        if (be instanceof PositronVacuumOutputPortEntity port) {
            if (currentRecipe == null) return false;

            // Check antimatter capacity
            AntimatterStack output = currentRecipe.outputAntimatter();
            if (!output.isEmpty()) {
                int canFill = port.getTank().insertAntimatter(0, output.type(), output.amount(), true);
                if (canFill < output.amount()) return false;
            }
            // Check item capacity
            if (!currentRecipe.outputCell().isEmpty()) {
                if (!port.canAcceptItem(currentRecipe.outputCell())) return false;
            }
            return true;
        } else {
            // Forgets a position that no longer holds a port, so the tick scans for it again on
            // its next pass.
            outputPos = null;
            return false;
        }
    }


    /**
     * Moves as much as the port accepts and removes exactly that much. For example, with 800
     * stored and room for 300 in the port, 500 stays in the gun's tank.
     */
    private void pushFluidToOutput(Level level) {
        if (outputPos == null || fluidTank.getAmount(0) <= 0) {
            return;
        }

        BlockEntity be = level.getBlockEntity(outputPos);
        if (be instanceof PositronVacuumOutputPortEntity port) {
            int toPush = this.fluidTank.getAmount(0);
            if (toPush <= 0) return;
            int filled = port.getTank().insertAntimatter(0, this.fluidTank.getAntimatterInTank(0), toPush, false);
            if (filled > 0) {
                this.fluidTank.extractAntimatter(0, filled, false);
                this.setChanged();
            }
        } else {
            // The stale position is dropped so the next tick rescans in front of the gun.
            outputPos = null;
        }
    }


    @Nullable
    private PositronExtractionRecipe findRecipe(Level level) {
        // Returns the first positron extraction recipe found without matching any input. With
        // several such recipes, the one used depends on the recipe manager's iteration order.
        for (RecipeHolder<?> holder : level.getRecipeManager().getRecipes()) {
            var recipe = holder.value();
            if (recipe instanceof PositronExtractionRecipe posRecipe
                    && posRecipe.getType() == ODRecipeTypes.POSITRON_EXTRACTION.get()) {
                return posRecipe;
            }
        }
        return null;
    }

    @Nullable
    private BlockPos findTungstenTarget(Level level, BlockPos pos, BlockState state) {
        // The block state must carry HORIZONTAL_FACING, since getValue fails for a missing
        // property.
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        BlockPos checkPos = pos.relative(facing, 1);
        if (level.getBlockState(checkPos).getBlock() instanceof TungstenTargetBlock) {
            return checkPos;
        }
        return null;
    }

    @Nullable
    private BlockPos findOutputPort(Level level, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        // Looks two blocks ahead, directly past the target position.
        BlockPos checkPos = pos.relative(facing, 2);  // One after target
        if (level.getBlockState(checkPos).getBlock() instanceof PositronVacuumOutputPortBlock) {
            return checkPos;
        }
        return null;
    }

    @Nullable
    private TungstenTargetEntity getTargetEntity(Level level) {
        if (targetPos == null) return null;
        BlockEntity be = level.getBlockEntity(targetPos);
        return be instanceof TungstenTargetEntity target ? target : null;
    }

    @Override
    public float getVacuumLevel() {
        return this.vacuumLevel;
    }

    @Override
    public void setVacuumLevel(float level) {
        // Marks the entity dirty so the level is written out by saveAdditional.
        this.vacuumLevel = level;
        this.setChanged();
    }

    @Override
    public long getVacuumFedTick() {
        return this.vacuumFedTick;
    }

    @Override
    public void setVacuumFedTick(long tick) {
        // Only stored in memory; nothing here saves or syncs it.
        this.vacuumFedTick = tick;
    }

    /**
     * A power-6 explosion centred on the gun, with TNT interaction so blocks are destroyed. Active
     * state and progress are then cleared.
     */
    private void triggerAnnihilation(ServerLevel level, BlockPos pos, BlockState state) {
        // Large explosion (power 6)
        float power = 6.0f;
        level.explode(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                power, Level.ExplosionInteraction.TNT);

        this.active = false;
        this.progressTicks = 0;
        this.setChanged();
        level.sendBlockUpdated(pos, state, state, 3);
    }

    private void spawnOutputParticles(ServerLevel level, BlockPos pos, BlockState state) {
        // Purple dust (RGB 0.5, 0, 1) at scale 1.5. Twenty particles spread 0.5 blocks on each
        // axis around the block centre, with speed 0.1.
        DustParticleOptions options = new DustParticleOptions(new Vector3f(0.5F, 0.0F, 1.0F), 1.5F);
        level.sendParticles(options,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                20, 0.5, 0.5, 0.5, 0.1);
    }

    // Getters for menu
    public int getProgressTicks() {
        return this.progressTicks;
    }

    public int getEnergy() {
        return this.energy;
    }

    public int getMaxEnergy() {
        return MAX_ENERGY;
    }

    public boolean isActive() {
        return this.active;
    }

    public AntimatterTank getAntimatterTank() {
        return this.fluidTank;
    }

    public int getCurrentRecipeProcessTime() {
        return currentRecipe != null ? currentRecipe.processTime() : 0;
    }

    /**
     * Average antimatter per active tick; for example, 1000 over a 200-tick recipe gives 5.0. The
     * max guard keeps a zero process time from dividing by zero.
     */
    public double getProductionPerTick() {
        if (currentRecipe != null && !currentRecipe.outputAntimatter().isEmpty()) {
            return (double) currentRecipe.outputAntimatter().amount() / Math.max(1, currentRecipe.processTime());
        }
        return 0.0;
    }

    /**
     * Checks if the hologram is enabled for this block.
     * On the client, checks both client-side storage (immediate) and synced value (fallback).
     * On the server, always uses the synced value.
     */
    public boolean isHologramEnabled() {
        // On the client a locally stored flag can turn the hologram on before the synced value
        // arrives; otherwise the synced field decides.
        if (level != null && level.isClientSide && Overdrive.isClientHologramEnabled(worldPosition)) {
            return true;
        }
        return this.hologramEnabled;
    }

    public void toggleHologram() {
        // Runs wherever it is called; the flag reaches clients through the block update and update
        // tag.
        this.hologramEnabled = !this.hologramEnabled;
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    // MenuProvider
    @Override
    public Component getDisplayName() {
        return Component.translatable("container.overdrive.electron_gun");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new ElectronGunMenu(id, inv, this);
    }

    // IEnergyStorage
    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // Accepts only what fits. For example, with 499000 stored and 5000 offered, 1000 is
        // accepted, and a simulated call returns the same without storing.
        int accepted = Math.min(maxReceive, MAX_ENERGY - energy);

        if (!simulate) {
            energy += accepted;
            setChanged();
        }

        return accepted;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        // The gun is a sink only; it never hands out energy.
        return 0;  // Cannot extract
    }

    @Override
    public int getEnergyStored() {
        return energy;
    }

    @Override
    public int getMaxEnergyStored() {
        return MAX_ENERGY;
    }

    @Override
    public boolean canExtract() {
        return false;
    }

    @Override
    public boolean canReceive() {
        return true;
    }

    /**
     * Recipe, target, port positions and the vacuum fed tick are not saved, so after loading the
     * tick scans for them again.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("energy", energy);
        tag.putBoolean("active", active);
        tag.putBoolean("hologramEnabled", hologramEnabled);
        tag.putInt("progressTicks", progressTicks);
        tag.putFloat("vacuumLevel", this.vacuumLevel);
        CompoundTag fluidTag = new CompoundTag();
        fluidTank.saveToNBT(fluidTag);

        tag.put("fluid", fluidTag);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        energy = tag.getInt("energy");
        // Active and progress are restored, but the recipe is not. The first tick after loading
        // rescans before progress can continue.
        active = tag.getBoolean("active");
        hologramEnabled = tag.getBoolean("hologramEnabled");
        progressTicks = tag.getInt("progressTicks");
        this.vacuumLevel = tag.getFloat("vacuumLevel");

        // With no fluid entry, the tank keeps the contents it was constructed with.
        if (tag.contains("fluid")) {
            fluidTank.loadFromNBT(tag.getCompound("fluid"));
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Sends the full saved state, so clients see energy, progress, vacuum, hologram flag and
        // tank contents.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
