package de.drarovel.overdrive.block.antimatter;

import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.antimatter.AntimatterNetwork;
import de.drarovel.overdrive.antimatter.ODAntimatters;
import de.drarovel.overdrive.antimatter.PipeSideMode;
import de.drarovel.overdrive.antimatter.PipeTier;
import de.drarovel.overdrive.index.ODBlockEntities;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Per-pipe-block storage. Consists of:
 *
 * <ul>
 *     <li>Per-side mode ({@link #modes}).
 *     <li>The local buffer content ({@link Antimatter local type and amount}).
 *     <li>The cached {@link AntimatterNetwork}.
 * </ul>
 */
public class AntimatterPipeBlockEntity extends BlockEntity {
    /**
     * Indexed by Direction.ordinal() and saved as PipeSideMode ordinals. Null entries read as
     * NORMAL.
     */
    private final PipeSideMode[] modes = new PipeSideMode[Direction.values().length];
    @Nullable private Antimatter localType;
    private int localAmount;

    @Nullable
    private transient AntimatterNetwork network;
    /**
     * Fill level loaded from save or sync data. Used when no live network is available, e.g. on
     * the client.
     */
    private float networkFill;
    private transient int lastSyncedAmount;
    @Nullable private transient Antimatter syncedType;

    /**
     * Set up block entity.
     *
     * @param pos block entity position
     * @param state block state to initialize from
     */
    public AntimatterPipeBlockEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.ANTIMATTER_PIPE.get(), pos, state);
        for (Direction direction : Direction.values())
            modes[direction.ordinal()] = PipeSideMode.NORMAL;
    }

    /**
     * @param direction side to look at
     * @return side mode
     */
    public PipeSideMode getSideMode(Direction direction) {
        PipeSideMode mode = this.modes[direction.ordinal()];
        return mode == null ? PipeSideMode.NORMAL : mode;
    }

    /**
     * Set current side mode.
     *
     * @param direction side
     * @param mode mode to set
     */
    public void setSideMode(Direction direction, PipeSideMode mode) {
        this.modes[direction.ordinal()] = mode;
        this.setChanged();
    }

    /**
     * Cycle side mode forwards.
     *
     * @param direction side to cycle for
     * @return new state
     */
    public PipeSideMode cycleSideMode(Direction direction) {
        PipeSideMode next = this.getSideMode(direction).next();
        this.setSideMode(direction, next);
        return next;
    }

    /**
     * Cycle the side mode of every side that has a connection.
     *
     * @return changed sides
     */
    public Map<Direction, PipeSideMode> cycleAllSideModes() {
        Map<Direction, PipeSideMode> changed = new EnumMap<>(Direction.class);
        for (Direction direction : Direction.values()) {
            // Only connected sides cycle. Unconnected sides keep their mode and are left out of
            // the returned map. The block state's connection properties are not recomputed here.
            if (this.getBlockState().getValue(AntimatterPipeBlock.connectionProperty(direction)) != PipeConnection.NONE) {
                this.modes[direction.ordinal()] = this.getSideMode(direction).next();
                changed.put(direction, this.modes[direction.ordinal()]);
            }
        }

        this.setChanged();
        return changed;
    }

    /**
     * @param direction side to look at
     * @return if side is open
     */
    public boolean isSideOpen(Direction direction) {
        PipeConnection connection = this.getBlockState().getValue(AntimatterPipeBlock.connectionProperty(direction));
        // PULL and PUSH count as open; only NONE and DISABLED do not.
        return connection == PipeConnection.OPEN || connection == PipeConnection.PULL || connection == PipeConnection.PUSH;
    }

    /**
     * @param direction side to look at
     * @return if side is disabled
     */
    public boolean isSideDisabled(Direction direction) {
        return this.getBlockState().getValue(AntimatterPipeBlock.connectionProperty(direction)) == PipeConnection.DISABLED;
    }

    /** Get local type. */
    @Nullable
    public Antimatter getLocalType() {
        return this.localType;
    }

    /** Get local amount. */
    public int getLocalAmount() {
        return this.localAmount;
    }

    /**
     * Get pipe tier.
     *
     * @return tier
     */
    public PipeTier getTier() {
        // Falls back to BASIC while the block at this position is not a pipe.
        if (this.getBlockState().getBlock() instanceof AntimatterPipeBlock tieredBlock) return tieredBlock.getTier();
        return PipeTier.BASIC;
    }

    /** Get transfer rate. */
    public int getTransferRate() {
        return this.getTier().getTransferRate();
    }

    /** Get buffer capacity. */
    public int getBufferCapacity() {
        return this.getTier().getBufferCapacity();
    }

    /** Get fill level. */
    public float getFillLevel() {
        return (float) this.localAmount / this.getBufferCapacity();
    }

    /** Get network fill level. */
    public float getNetworkFillLevel() {
        // The server reads the live network; otherwise the saved or synced networkFill is used.
        if (this.level != null && !this.level.isClientSide && this.network != null)
            return this.network.getFillLevel();

        return this.networkFill;
    }

    /** Set the current local type. */
    public void setLocalType(@Nullable Antimatter type) {
        this.localType = type;
        this.setChanged();
        this.syncContent();
    }

    /** Push amount to the local buffer. */
    public void insertLocal(int amount) {
        if (amount <= 0) return;
        // Clamped to capacity, and any excess is dropped. The type is not set here; setLocalType
        // sets it.
        this.localAmount = Math.min(this.getBufferCapacity(), this.localAmount + amount);
        this.setChanged();
        this.syncContent();
    }

    /** Pull amount from the local buffer. */
    public void extractLocal(int amount) {
        if (amount <= 0) return;
        // Extracting more than is held empties the buffer and clears the type.
        this.localAmount -= amount;
        if (this.localAmount <= 0) {
            this.localAmount = 0;
            this.localType = null;
        }

        this.setChanged();
        this.syncContent();
    }

    /** Sync content to clients once the amount moved by a sixteenth of the buffer or the type changed. */
    private void syncContent() {
        if (this.level == null || this.level.isClientSide) return;

        // Capacity 1000 gives a threshold of 62. A capacity below 16 gives 1, so every change
        // syncs.
        int threshold = Math.max(1, getBufferCapacity() / 16);
        // The type is compared by reference, so only a switch to a different instance counts as a
        // type change.
        if (Math.abs(this.localAmount - this.lastSyncedAmount) >= threshold || this.syncedType != this.localType) {
            this.lastSyncedAmount = this.localAmount;
            this.syncedType = this.localType;
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), 3);
        }
    }

    /** Set the local content. */
    public void setLocalContent(@Nullable Antimatter type, int amount) {
        // An empty or negative amount clears the type. Unlike the other setters, this marks
        // nothing changed and sends no sync.
        this.localType = amount > 0 ? type : null;
        this.localAmount = Math.max(0, amount);
    }

    /** Get current pipe network. */
    @Nullable
    public AntimatterNetwork getNetwork() {
        return this.network;
    }

    /** Set current pipe network. */
    public void setNetwork(@Nullable AntimatterNetwork network) {
        this.network = network;
    }

    /**
     * {@link BlockEntityTicker ticker} for current block entity. On the server it
     *
     * <ol>
     *     <li>Updates the connection state if it is outdated and stops there
     *     <li>Rebuilds the network if there is none
     *     <li>Ticks the network.
     * </ol>
     *
     * @param level level
     * @param pos {@link BlockPos} of this block entity
     * @param state BlockState
     * @param pipe currently ticked block entity
     */
    public static void tick(Level level, BlockPos pos, BlockState state, AntimatterPipeBlockEntity pipe) {
        // The network step is skipped on a tick that corrects the connection state; it resumes on
        // the next tick with the new state.
        if (level.isClientSide) return;

        if (state.getBlock() instanceof AntimatterPipeBlock block) {
            BlockState expected = block.getConnectionState(level, pos, state);
            if (!expected.equals(state)) {
                level.setBlockAndUpdate(pos, expected);
                return;
            }
        }

        // Built lazily when the onLoad or onPlace rebuild left no network.
        if (pipe.network == null)
            AntimatterNetwork.rebuildNetwork(pipe);

        AntimatterNetwork network = pipe.network;
        if (network != null && level instanceof ServerLevel serverLevel)
            network.tick(serverLevel);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (this.level != null && !this.level.isClientSide)
            AntimatterNetwork.rebuildNetwork(this);
    }

    /** Refresh current pipe network. */
    public void refreshNetwork() {
        AntimatterNetwork previous = this.network;
        // The pipe detaches from the old network before it rebuilds. The old network is then
        // split, in case this pipe's removal disconnected it.
        if (previous != null) previous.remove(this);

        AntimatterNetwork.rebuildNetwork(this);

        if (previous != null)
            previous.splitComponents();
    }

    @Override
    public void setRemoved() {
        // Removing a pipe can cut its network in two, so the remaining members are split into
        // components.
        super.setRemoved();
        AntimatterNetwork previous = this.network;
        if (previous != null) {
            previous.remove(this);
            previous.splitComponents();
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Update packets carry the full save data: modes, amount, type and netFill.
        return this.saveWithoutMetadata(registries);
    }

    @Nullable
    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        int[] modeArray = new int[this.modes.length];
        for (int i = 0; i < this.modes.length; i++)
            modeArray[i] = this.getSideMode(Direction.values()[i]).ordinal();
        tag.putIntArray("modes", modeArray);

        tag.putInt("amount", this.localAmount);
        // On the server this saves the live network fill, which is how clients receive it.
        tag.putFloat("netFill", this.getNetworkFillLevel());

        // An absent "type" key means the buffer has no type.
        if (this.localType != null)
            tag.putString("type", this.localType.id().toString());
        else
            tag.remove("type");
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        int[] modeArray = tag.getIntArray("modes");
        for (int i = 0; i < this.modes.length; i++) {
            // A short or missing array fills the remaining sides with NORMAL. Out-of-range
            // ordinals also load as NORMAL.
            int ordinal = i < modeArray.length ? modeArray[i] : PipeSideMode.NORMAL.ordinal();
            PipeSideMode[] values = PipeSideMode.values();
            this.modes[i] = ordinal >= 0 && ordinal < values.length ? values[ordinal] : PipeSideMode.NORMAL;
        }

        // Negative saved amounts load as 0.
        this.localAmount = Math.max(0, tag.getInt("amount"));
        this.networkFill = tag.getFloat("netFill");

        this.localType = null;
        if (tag.contains("type"))
            this.localType = ODAntimatters.get(ResourceLocation.parse(tag.getString("type")));
        // An empty buffer never keeps a type, even when one was saved.
        if (this.localAmount <= 0)
            this.localType = null;
    }
}
