/*
 * Controls a scanner that recognises a block structure around itself and consumes it. Each server
 * tick it is in one of three phases, checked in order: animating, waiting to drop, or idle
 * matching. When idle, a found match that is not marked consumed, a redstone signal and enough
 * energy start a scan. The scan deducts energy, records each active cell's block id into a
 * snapshot and destroys those cells, then counts ANIMATION_DURATION ticks followed by
 * HOLD_DURATION ticks before calling the recipe's consume. Match details, phase flags, the counter
 * and the snapshot are saved to NBT and sent to clients through the update tag, where the getters
 * expose them.
 */
package de.drarovel.overdrive.block.scanner;

import de.drarovel.overdrive.block.scanner.recipe.scanner_match;
import de.drarovel.overdrive.block.scanner.recipe.scanner_recipe;
import de.drarovel.overdrive.block.scanner.recipe.scanner_recipe_manager;
import de.drarovel.overdrive.index.ODBlockEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

public class scanner_blockentity extends BlockEntity implements IEnergyStorage {
    /**
     * Energy capacity enforced by receiveEnergy.
     */
    private static final int MAX_ENERGY = 100000;
    private static final String TAG_ENERGY = "energy";
    /**
     * Length in ticks of the animating phase.
     */
    private static final int ANIMATION_DURATION = 40;
    /**
     * Length in ticks of the hold phase that follows the animation.
     */
    private static final int HOLD_DURATION = 10;

    private int energy = 0;

    @Nullable
    private ResourceLocation matchedRecipeId;
    @Nullable
    private ResourceLocation matchedResultId;
    private int matchedResultCount = 0;
    @Nullable
    private Direction matchedFacing;
    private boolean matchedMirrored = false;

    private boolean animating = false;
    private boolean waitingToDrop = false;
    private int animationTicks = 0;
    /**
     * Set once a scan finishes. It blocks another scan until the match details change, for example
     * when a structure is rebuilt after the cached fields were cleared to null.
     */
    private boolean consumed = false;
    /**
     * One tag per destroyed cell, holding Layer, Row, Col and BlockId, recorded before the cell is
     * removed.
     */
    private final List<CompoundTag> animationSnapshot = new ArrayList<>();

    public scanner_blockentity(BlockPos pos, BlockState blockState) {
        super(ODBlockEntities.SCANNER_BLOCK_ENTITY.get(), pos, blockState);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, scanner_blockentity blockEntity) {
        // Animating phase: the block advances one tick and sends an update every tick, so clients
        // can follow animationTicks.
        if (blockEntity.animating) {
            blockEntity.animationTicks++;
            // After 40 ticks the block switches to the hold phase, and the counter restarts at 0
            // so the hold is counted separately.
            if (blockEntity.animationTicks >= ANIMATION_DURATION) {
                blockEntity.animating = false;
                blockEntity.waitingToDrop = true;
                blockEntity.animationTicks = 0;
                blockEntity.setChanged();
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            } else {
                blockEntity.setChanged();
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            }
            return;
        }

        if (blockEntity.waitingToDrop) {
            blockEntity.animationTicks++;
            // The hold only ends on a ServerLevel. Until HOLD_DURATION is reached, the counter
            // keeps rising and updates keep being sent.
            if (blockEntity.animationTicks >= HOLD_DURATION && level instanceof ServerLevel serverLevel) {
                if (blockEntity.matchedRecipeId != null) {
                    scanner_recipe recipe = scanner_recipe_manager.getRecipe(level, blockEntity.matchedRecipeId);
                    if (recipe != null) {
                        // A null stored facing falls back to the block state's FACING property.
                        Direction facing = blockEntity.matchedFacing == null
                                ? state.getValue(BlockStateProperties.FACING)
                                : blockEntity.matchedFacing;
                        recipe.consume(serverLevel, pos, state, facing, blockEntity.matchedMirrored);
                    }
                }
                // All match data and the snapshot are cleared and consumed is set. The following
                // idle tick therefore compares against nulls, and consumed is only reset once a
                // non-null match appears.
                blockEntity.waitingToDrop = false;
                blockEntity.consumed = true;
                blockEntity.matchedRecipeId = null;
                blockEntity.matchedResultId = null;
                blockEntity.matchedResultCount = 0;
                blockEntity.matchedFacing = null;
                blockEntity.matchedMirrored = false;
                blockEntity.animationTicks = 0;
                blockEntity.animationSnapshot.clear();
                blockEntity.setChanged();
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            } else {
                blockEntity.setChanged();
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            }
            return;
        }

        // Idle phase: the structure is searched for again on every tick.
        scanner_match match = scanner_recipe_manager.findMatch(level, pos, state);
        ResourceLocation newRecipeId = match == null ? null : match.id();
        ResourceLocation newResultId = match == null ? null : match.recipe().resultId();
        int newResultCount = match == null ? 0 : match.recipe().resultCount();
        Direction newFacing = match == null ? null : match.facing();
        boolean newMirrored = match != null && match.mirrored();

        // Any difference in id, result, count, facing or mirroring counts as a new match and
        // clears consumed.
        if (!Objects.equals(blockEntity.matchedRecipeId, newRecipeId)
                || !Objects.equals(blockEntity.matchedResultId, newResultId)
                || blockEntity.matchedResultCount != newResultCount
                || !Objects.equals(blockEntity.matchedFacing, newFacing)
                || blockEntity.matchedMirrored != newMirrored) {
            blockEntity.matchedRecipeId = newRecipeId;
            blockEntity.matchedResultId = newResultId;
            blockEntity.matchedResultCount = newResultCount;
            blockEntity.matchedFacing = newFacing;
            blockEntity.matchedMirrored = newMirrored;
            blockEntity.consumed = false;
            blockEntity.setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        }

        // A scan starts only when there is an unconsumed match and the block receives a redstone
        // signal.
        if (match == null || blockEntity.consumed || !level.hasNeighborSignal(pos)) {
            return;
        }

        int recipeEnergy = match.recipe().energy();
        // A recipe energy of zero or less needs no stored energy. For example, 3000 stored and a
        // recipe cost of 2500 leaves 500.
        if (recipeEnergy <= 0 || blockEntity.energy >= recipeEnergy) {
            blockEntity.energy -= recipeEnergy;

            // Cells are destroyed only on a ServerLevel, but the animating flags are set either
            // way.
            if (level instanceof ServerLevel serverLevel) {
                blockEntity.beginAnimation(serverLevel, pos, state, match);
            }
            blockEntity.animating = true;
            blockEntity.waitingToDrop = false;
            blockEntity.animationTicks = 0;
            blockEntity.setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        }
    }

    private void beginAnimation(ServerLevel level, BlockPos controllerPos, BlockState state, scanner_match match) {
        animationSnapshot.clear();

        // Walks the 3×3×3 grid with layer outermost, skipping cells the recipe marks as inactive.
        for (int layer = 0; layer < 3; layer++) {
            for (int row = 0; row < 3; row++) {
                for (int col = 0; col < 3; col++) {
                    if (!match.recipe().isActiveCell(layer, row, col)) {
                        continue;
                    }

                    // The world position comes from the recipe's own mapping, using the match's
                    // facing and mirroring.
                    BlockPos cellPos = match.recipe().getCellPos(controllerPos, state, layer, row, col, match.mirrored(), match.facing());
                    BlockState cellState = level.getBlockState(cellPos);

                    CompoundTag cellTag = new CompoundTag();
                    cellTag.putInt("Layer", layer);
                    cellTag.putInt("Row", row);
                    cellTag.putInt("Col", col);
                    // The block id is captured before destruction, so the snapshot still names
                    // what stood there.
                    cellTag.putString("BlockId", BuiltInRegistries.BLOCK.getKey(cellState.getBlock()).toString());
                    animationSnapshot.add(cellTag);

                    // The false argument removes the block without item drops.
                    level.destroyBlock(cellPos, false);
                }
            }
        }
    }

    @Nullable
    public ResourceLocation getMatchedRecipeId() {
        return matchedRecipeId;
    }

    @Nullable
    public ResourceLocation getMatchedResultId() {
        return matchedResultId;
    }

    public int getMatchedResultCount() {
        return matchedResultCount;
    }

    @Nullable
    public Direction getMatchedFacing() {
        return matchedFacing;
    }

    public boolean isMatchedMirrored() {
        return matchedMirrored;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isWaitingToDrop() {
        return waitingToDrop;
    }

    public int getAnimationTicks() {
        return animationTicks;
    }

    public float getAnimationProgress(float partialTick) {
        // For example, 20 ticks plus a partial tick of 0.5 gives 20.5 / 40 = 0.5125; the result is
        // capped at 1.
        return Math.min(1.0F, (animationTicks + partialTick) / ANIMATION_DURATION);
    }

    /**
     * Returns the live internal list rather than a copy.
     */
    public List<CompoundTag> getAnimationSnapshot() {
        return animationSnapshot;
    }

    public int getEnergy() {
        return energy;
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // The amount taken is the free space capped by maxReceive; a simulated call changes
        // nothing.
        int accepted = Math.min(maxReceive, MAX_ENERGY - energy);
        if (!simulate) {
            energy += accepted;
            setChanged();
        }
        return accepted;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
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
        tag.putInt(TAG_ENERGY, energy);

        if (matchedRecipeId != null) {
            tag.putString("MatchedRecipeId", matchedRecipeId.toString());
        }

        if (matchedResultId != null) {
            tag.putString("MatchedResultId", matchedResultId.toString());
        }
        tag.putInt("MatchedResultCount", matchedResultCount);

        if (matchedFacing != null) {
            tag.putString("MatchedFacing", matchedFacing.getName());
        }
        tag.putBoolean("MatchedMirrored", matchedMirrored);
        tag.putBoolean("Animating", animating);
        tag.putBoolean("WaitingToDrop", waitingToDrop);
        tag.putInt("AnimationTicks", animationTicks);
        tag.putBoolean("Consumed", consumed);

        ListTag snapshot = new ListTag();
        for (CompoundTag cellTag : animationSnapshot) {
            snapshot.add(cellTag.copy());
        }
        tag.put("AnimationSnapshot", snapshot);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Energy requires an int tag. Every other field falls back to its idle default when its
        // key is absent.
        energy = tag.contains(TAG_ENERGY, CompoundTag.TAG_INT) ? tag.getInt(TAG_ENERGY) : 0;

        matchedRecipeId = tag.contains("MatchedRecipeId") ? ResourceLocation.parse(tag.getString("MatchedRecipeId")) : null;
        matchedResultId = tag.contains("MatchedResultId") ? ResourceLocation.parse(tag.getString("MatchedResultId")) : null;
        matchedResultCount = tag.contains("MatchedResultCount") ? tag.getInt("MatchedResultCount") : 0;
        matchedFacing = tag.contains("MatchedFacing") ? Direction.byName(tag.getString("MatchedFacing")) : null;
        matchedMirrored = tag.contains("MatchedMirrored") && tag.getBoolean("MatchedMirrored");
        animating = tag.contains("Animating") && tag.getBoolean("Animating");
        waitingToDrop = tag.contains("WaitingToDrop") && tag.getBoolean("WaitingToDrop");
        animationTicks = tag.contains("AnimationTicks") ? tag.getInt("AnimationTicks") : 0;
        consumed = tag.contains("Consumed") && tag.getBoolean("Consumed");

        // The list is cleared first, so repeated loads, such as client updates, replace the
        // snapshot instead of appending to it.
        animationSnapshot.clear();
        if (tag.contains("AnimationSnapshot")) {
            ListTag snapshot = tag.getList("AnimationSnapshot", CompoundTag.TAG_COMPOUND);
            for (int i = 0; i < snapshot.size(); i++) {
                animationSnapshot.add(snapshot.getCompound(i).copy());
            }
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag carries the full state, including the phase flags and snapshot, so
        // clients can render the scan.
        return saveWithoutMetadata(registries);
    }

    @Nullable
    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
