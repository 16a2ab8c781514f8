/*
 * Runs a powered fluid-conversion machine on the server. Each tick it picks a CryoDistillerRecipe
 * matching the input tank and the block directly below. While input, energy and output room all
 * suffice, it spends energy every tick and, after the recipe's process time, moves one batch from
 * the input tank to the output tank; any failed condition resets progress to zero. Energy can only
 * be received, fluids are exposed through an InOutFluidHandler over both tanks, and clients get
 * state through block updates carrying the full saved NBT.
 */
package de.drarovel.overdrive.block.distiller;

import de.drarovel.overdrive.Overdrive;
import de.drarovel.overdrive.fluid.InOutFluidHandler;
import de.drarovel.overdrive.index.ODBlockEntities;
import de.drarovel.overdrive.menu.CryoDistillerMenu;
import de.drarovel.overdrive.recipe.CryoDistillerRecipe;
import de.drarovel.overdrive.recipe.ODRecipeTypes;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

import org.jetbrains.annotations.Nullable;

public class CryoDistillerEntity extends BlockEntity implements IEnergyStorage, MenuProvider {

    /**
     * Both tanks hold up to 32,000 mB; tick checks the output tank's room before each batch.
     */
    public static final int TANK_CAPACITY = 32_000;
    public static final int MAX_ENERGY = 100_000_000;

    private int energy = 0;

    /**
     * Each tank marks the entity dirty and sends a block update with flag 3 on every content
     * change, so fluid moved by pipes or the menu reaches clients without waiting for the tick.
     */
    private final FluidTank inputTank = new FluidTank(TANK_CAPACITY) {
        @Override
        protected void onContentsChanged() {
            setChanged();
            if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    };

    private final FluidTank outputTank = new FluidTank(TANK_CAPACITY) {
        @Override
        protected void onContentsChanged() {
            setChanged();
            if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    };

    private final InOutFluidHandler fluidHandler = new InOutFluidHandler(inputTank, outputTank);

    private boolean active = false;
    private boolean hologramEnabled = false;
    private int progress = 0;
    /**
     * Starts at 100 rather than 0 so getMaxProgress and getProductionPerTick divide by a nonzero
     * value before any recipe runs; the last* fields keep the latest recipe's figures for display.
     */
    private int lastProcessTime = 100;
    private int lastEnergyPerTick = 0;
    private int lastOutputAmount = 0;

    /**
     * Mirrors the catalyst tick last checked, so clients can show it without resolving the recipe.
     */
    @Nullable
    private ResourceLocation catalystBlockId = null;
    private boolean catalystPresent = false;

    @Nullable
    private CryoDistillerRecipe recipe = null;

    public CryoDistillerEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.CRYO_DISTILLER.get(), pos, state);
    }

    public void tick(Level level, BlockPos pos, BlockState state) {
        if (level.isClientSide) return;
        // Does nothing if the block here is no longer the distiller block.
        if (!(level.getBlockState(pos).getBlock() instanceof CryoDistillerBlock)) return;

        recipe = findRecipe(level);
        if (recipe == null) {
            lastOutputAmount = 0;
            stop(level, pos, state);
            // Clearing the catalyst removes a stale requirement from the display when no recipe
            // applies.
            setCatalyst(null, false);
            return;
        }

        // The clamp to at least 1 covers the display values only; completion below compares
        // against the recipe's raw processTime.
        lastProcessTime = Math.max(1, recipe.processTime());
        lastEnergyPerTick = recipe.energyPerTick();
        lastOutputAmount = recipe.outputFluid().getAmount();
        Block catalystBlock = resolveBlock(recipe.catalystBlockId());
        boolean catalystOk = catalystSatisfied(catalystBlock, level.getBlockState(pos.below()).getBlock());
        setCatalyst(recipe.catalystBlockId(), catalystOk);

        if (!catalystOk) {
            stop(level, pos, state);
            return;
        }

        // Any shortage stops the machine and discards progress, so a brief lack of energy or input
        // restarts the batch from zero.
        if (inputTank.getFluidAmount() < recipe.inputFluid().getAmount()) { stop(level, pos, state); return; }
        if (energy < recipe.energyPerTick()) { stop(level, pos, state); return; }
        FluidStack out = recipe.outputFluid();
        if (!out.isEmpty()) {
            // The simulated fill checks that the whole batch fits before anything is spent; a
            // partial fit counts as no room.
            int accepted = outputTank.fill(out.copy(), IFluidHandler.FluidAction.SIMULATE);
            if (accepted < out.getAmount()) { stop(level, pos, state); return; }
        }

        if (!active) {
            active = true;
            progress = 0;
            setChanged();
            level.sendBlockUpdated(pos, state, state, 3);
        }

        // Energy is spent every working tick, so a batch costs energyPerTick times processTime;
        // for example 500 per tick over 200 ticks is 100,000.
        energy -= recipe.energyPerTick();
        progress++;

        // Fluids move only here, once per finished batch.
        if (progress >= recipe.processTime()) {
            inputTank.drain(recipe.inputFluid().getAmount(), IFluidHandler.FluidAction.EXECUTE);
            if (!out.isEmpty()) outputTank.fill(out.copy(), IFluidHandler.FluidAction.EXECUTE);
            progress = 0;
            // Dropping the cached recipe makes findRecipe scan again next tick, picking up a
            // different recipe if the tanks changed.
            recipe = null;
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(
                        ParticleTypes.SNOWFLAKE,
                        pos.getX() + 0.5D, pos.getY() + 0.62D, pos.getZ() + 0.5D,
                        8, 0.25D, 0.25D, 0.25D, 0.01D
                );
            }
            setChanged();
            level.sendBlockUpdated(pos, state, state, 3);
        } else {
            setChanged();
            // Flag 2 sends progress to clients each tick without notifying neighbours; state
            // changes elsewhere use 3, which adds the neighbour update.
            level.sendBlockUpdated(pos, state, state, 2);
        }
    }

    private void stop(Level level, BlockPos pos, BlockState state) {
        // Resets and syncs only when something changed, so idle ticks send no block update.
        if (active || progress != 0) {
            active = false;
            progress = 0;
            setChanged();
            level.sendBlockUpdated(pos, state, state, 3);
        }
    }

    private void setCatalyst(@Nullable ResourceLocation id, boolean present) {
        // Compares before writing so a client update goes out only when the id or presence
        // actually changes.
        boolean changed = !Objects.equals(catalystBlockId, id) || catalystPresent != present;
        catalystBlockId = id;
        catalystPresent = present;
        if (changed) {
            setChanged();
            if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    @Nullable
    private static Block resolveBlock(@Nullable ResourceLocation id) {
        // Unknown ids resolve to the block registry's default, air, which catalystSatisfied
        // rejects.
        return id == null ? null : BuiltInRegistries.BLOCK.get(id);
    }

    private static boolean catalystSatisfied(@Nullable Block catalystBlock, Block below) {
        if (catalystBlock == null) return true; // kein Katalysator gefordert -> immer ok
        if (catalystBlock == Blocks.AIR) return false; // steht im Recipe kaputt -> nie ok
        return below == catalystBlock;
    }

    /**
     * Checks fluid types only: input must be non-empty and the recipe's fluid, output empty or the
     * recipe's output fluid; amounts are left to tick.
     */
    private boolean recipeMatchesTanks(CryoDistillerRecipe r) {
        FluidStack in = inputTank.getFluid();
        if (in.isEmpty() || !in.is(r.inputFluid().getFluid())) return false;
        FluidStack out = outputTank.getFluid();
        if (!out.isEmpty() && !out.is(r.outputFluid().getFluid())) return false;
        return true;
    }

    private boolean recipeStillValid(Level level) {
        if (recipe == null || !recipeMatchesTanks(recipe)) return false;
        return catalystSatisfied(resolveBlock(recipe.catalystBlockId()), level.getBlockState(worldPosition.below()).getBlock());
    }

    @Nullable
    private CryoDistillerRecipe findRecipe(Level level) {
        // Reuses the cached recipe while fluid types and catalyst still match, sparing a scan of
        // all recipes each tick.
        if (recipe != null && recipeStillValid(level)) return recipe;
        recipe = null;

        FluidStack in = inputTank.getFluid();
        if (in.isEmpty()) return null;
        Block below = level.getBlockState(worldPosition.below()).getBlock();

        CryoDistillerRecipe firstMatch = null;
        // A recipe whose catalyst is satisfied wins at once; otherwise the first one matching only
        // the fluids is returned, so tick records its missing catalyst and stops. With that
        // fallback cached, recipeStillValid fails every tick and the scan repeats until the
        // catalyst is placed.
        for (RecipeHolder<?> holder : level.getRecipeManager().getRecipes()) {
            if (!(holder.value() instanceof CryoDistillerRecipe r)) continue;
            if (r.getType() != ODRecipeTypes.CRYO_DISTILLER.get()) continue;
            if (!in.is(r.inputFluid().getFluid()) || in.getAmount() < r.inputFluid().getAmount()) continue;

            FluidStack out = outputTank.getFluid();
            if (!out.isEmpty() && !out.is(r.outputFluid().getFluid())) continue;

            Block catalystBlock = resolveBlock(r.catalystBlockId());
            if (catalystSatisfied(catalystBlock, below)) {
                recipe = r;
                return r;
            }
            if (firstMatch == null) firstMatch = r;
        }

        recipe = firstMatch;
        return firstMatch;
    }

    public FluidTank getInputTank() { return inputTank; }
    public FluidTank getOutputTank() { return outputTank; }
    public IFluidHandler getFluidHandler() { return fluidHandler; }
    public int getProgress() { return progress; }
    public int getMaxProgress() { return Math.max(1, lastProcessTime); }
    public int getEnergyPerTick() { return lastEnergyPerTick; }
    /**
     * For example lastOutputAmount 1000 over lastProcessTime 200 gives 5.0 per tick.
     */
    public double getProductionPerTick() { return (double) lastOutputAmount / Math.max(1, lastProcessTime); }
    public boolean isActive() { return active; }
    @Nullable public ResourceLocation getCatalystBlockId() { return catalystBlockId; }
    public boolean isCatalystPresent() { return catalystPresent; }
    public boolean needsCatalyst() { return catalystBlockId != null; }

    public ItemStack getCatalystStack() {
        Block block = resolveBlock(catalystBlockId);
        // No catalyst, or an id that resolved to air, gives an empty stack.
        if (block == null || block == Blocks.AIR) return ItemStack.EMPTY;
        return new ItemStack(block.asItem());
    }

    public boolean isHologramEnabled() {
        // On the client a locally enabled hologram for this position overrides the synced flag.
        if (level != null && level.isClientSide && Overdrive.isClientHologramEnabled(worldPosition)) return true;
        return hologramEnabled;
    }

    public void toggleHologram() {
        hologramEnabled = !hologramEnabled;
        setChanged();
        if (level != null) level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.overdrive.cryo_distiller");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new CryoDistillerMenu(id, inv, this);
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // Accepts only what fits below MAX_ENERGY: at 99,999,000 stored, an offer of 5,000 takes
        // 1,000. Receiving marks the entity dirty but sends no client update.
        int accepted = Math.min(maxReceive, MAX_ENERGY - energy);
        if (accepted <= 0) return 0;
        if (!simulate) {
            energy += accepted;
            setChanged();
        }
        return accepted;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        // Energy can never be extracted, matching canExtract.
        return 0;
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

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("energy", energy);
        tag.putBoolean("active", active);
        tag.putBoolean("holo", hologramEnabled);
        tag.putInt("progress", progress);
        tag.putInt("lastTime", lastProcessTime);
        tag.putInt("lastEpt", lastEnergyPerTick);
        tag.putInt("lastOut", lastOutputAmount);
        tag.putBoolean("catalystPresent", catalystPresent);
        if (catalystBlockId != null) tag.putString("catalyst", catalystBlockId.toString());
        tag.put("in", inputTank.writeToNBT(registries, new CompoundTag()));
        tag.put("out", outputTank.writeToNBT(registries, new CompoundTag()));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        energy = tag.getInt("energy");
        active = tag.getBoolean("active");
        hologramEnabled = tag.getBoolean("holo");
        progress = tag.getInt("progress");
        // A missing lastTime keeps the default of 100; stored values are clamped to at least 1 as
        // in tick.
        if (tag.contains("lastTime")) lastProcessTime = Math.max(1, tag.getInt("lastTime"));
        lastEnergyPerTick = tag.getInt("lastEpt");
        lastOutputAmount = Math.max(0, tag.getInt("lastOut"));
        catalystPresent = tag.getBoolean("catalystPresent");
        // tryParse gives null for a malformed id, which reads as no catalyst.
        catalystBlockId = tag.contains("catalyst") ? ResourceLocation.tryParse(tag.getString("catalyst")) : null;
        // A tank keeps its current contents when its tag is absent.
        if (tag.contains("in")) inputTank.readFromNBT(registries, tag.getCompound("in"));
        if (tag.contains("out")) outputTank.readFromNBT(registries, tag.getCompound("out"));
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag is the full saved state, so every block update carries tanks, energy,
        // progress, hologram and catalyst data to clients.
        return this.saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
