// Stand-in for the host's net.minecraft.world.level.Level: block states and block entities kept in maps by position, ticked by tick().
package net.minecraft.world.level;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public abstract class Level implements LevelAccessor {
    /**
     * Seeded with 0, so every run draws the same numbers, whereas the game's level random is not
     * fixed-seeded.
     */
    public final RandomSource random = RandomSource.create(0L);
    public final boolean isClientSide;
    protected MinecraftServer server;
    protected final Map<BlockPos, BlockState> states = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    /** Stand-in redstone: power emitted by the block at a position toward every side. */
    protected final Map<BlockPos, Integer> redstone = new HashMap<>();
    /** Stand-in: entities added through addFreshEntity. */
    public final List<Entity> entities = new ArrayList<>();
    /** Stand-in: explosions asked for, as {x, y, z, radius}. */
    public final List<double[]> explosions = new ArrayList<>();
    private final List<Object[]> scheduled = new ArrayList<>();
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private long gameTime;
    private int shapeDepth;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() { return isClientSide; }
    public MinecraftServer getServer() { return server; }
    public HolderLookup.Provider registryAccess() { return HolderLookup.Provider.STANDIN; }
    public RecipeManager getRecipeManager() { return server == null ? null : server.getRecipeManager(); }
    public long getGameTime() { return gameTime; }
    /**
     * Every position counts as loaded here, whereas the game checks whether its chunk is loaded.
     */
    public boolean isLoaded(BlockPos pos) { return true; }
    public List<? extends Player> players() { return entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList(); }

    // ---- blocks ----

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = states.get(pos);
        // Absent positions read as air at any height, whereas the game gives void air outside the
        // build range.
        return s == null ? Blocks.AIR.defaultBlockState() : s;
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.isRemoved() ? null : be;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    /** Flags as the host: 1 neighbours, 2 clients, 16 no shape updates to neighbours. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old.equals(state)) return false;
        if (state.isAir()) states.remove(pos); else states.put(pos, state);
        boolean sameBlock = old.getBlock() == state.getBlock();
        if (!isClientSide) old.onRemove(this, pos, state, false);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && (!sameBlock || !(state.getBlock() instanceof EntityBlock))) {
            blockEntities.remove(pos);
            be.setRemoved();
            be = null;
        }
        if (be != null) {
            be.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock eb) {
            BlockEntity created = eb.newBlockEntity(pos, state);
            if (created != null) setBlockEntity(created);
        }
        if (!isClientSide) state.onPlace(this, pos, old, false);
        if ((flags & 2) != 0) sendBlockUpdated(pos, old, state, flags);
        if ((flags & 1) != 0) updateNeighborsAt(pos, state.getBlock());
        // Nested shape updates stop at depth 64 here, whereas the game allows 512.
        if ((flags & 16) == 0 && shapeDepth < 64) {
            shapeDepth++;
            try {
                for (Direction d : Direction.values()) {
                    BlockPos np = pos.relative(d);
                    BlockState ns = getBlockState(np);
                    if (ns.isAir()) continue;
                    BlockState updated = ns.updateShape(d.getOpposite(), state, this, np, pos);
                    if (!updated.equals(ns)) setBlock(np, updated, flags & ~1);
                }
            } finally {
                shapeDepth--;
            }
        }
        return true;
    }

    /** Calls neighborChanged on the six blocks around pos. */
    public void updateNeighborsAt(BlockPos pos, Block from) {
        if (isClientSide) return;
        for (Direction d : Direction.values()) {
            BlockPos np = pos.relative(d);
            BlockState ns = getBlockState(np);
            if (!ns.isAir()) ns.handleNeighborChanged(this, np, from, pos, false);
        }
    }

    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos().immutable();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.setRemoved();
        be.setLevel(this);
        be.clearRemoved();
        be.onLoad();
    }

    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (drop && !isClientSide) {
            ItemStack stack = new ItemStack(state.getBlock());
            if (!stack.isEmpty()) addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** Stand-in: every stored block position (for tests and the mirror). */
    public Map<BlockPos, BlockState> standInStates() { return states; }

    /** Stand-in: every live block entity. */
    public List<BlockEntity> standInBlockEntities() { return new ArrayList<>(blockEntities.values()); }

    // ---- redstone ----

    /** Stand-in: the block at pos emits this power to every side (0 removes it); neighbours are told. */
    public void setRedstone(BlockPos pos, int power) {
        pos = pos.immutable();
        if (power <= 0) redstone.remove(pos); else redstone.put(pos, power);
        updateNeighborsAt(pos, getBlockState(pos).getBlock());
        // The client sees the same signals, as it would from the emitting block's mirrored state.
        if (this instanceof net.minecraft.server.level.ServerLevel s && s.getClientMirror() != null) s.getClientMirror().setRedstone(pos, power);
    }

    /** Power that the block at pos emits toward side dir: the stand-in map, or the block if it is a signal source. */
    public int getSignal(BlockPos pos, Direction dir) {
        BlockState state = getBlockState(pos);
        int own = state.isSignalSource() ? state.getSignal(this, pos, dir) : 0;
        return Math.max(own, redstone.getOrDefault(pos, 0));
    }

    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) if (getSignal(pos.relative(d), d) > 0) return true;
        return false;
    }

    // ---- entities, particles, explosions ----

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    public void explode(Entity source, double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
        explosions.add(new double[] {x, y, z, radius});
        if (isClientSide || interaction == ExplosionInteraction.NONE) return;
        // Every stored block within the radius becomes air whatever its blast resistance, with no
        // drops and no harm to entities, unlike the game's ray-traced explosion.
        double r2 = (double) radius * radius;
        for (BlockPos p : new ArrayList<>(states.keySet())) {
            double dx = p.getX() + 0.5 - x, dy = p.getY() + 0.5 - y, dz = p.getZ() + 0.5 - z;
            if (dx * dx + dy * dy + dz * dz <= r2) setBlock(p, Blocks.AIR.defaultBlockState(), 3);
        }
    }

    // ---- capabilities ----

    public <T, C> T getCapability(BlockCapability<T, C> cap, BlockPos pos, C context) {
        return RegisterCapabilitiesEvent.query(cap, getBlockEntity(pos), context);
    }

    // ---- client sync ----

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    // ---- ticking (stand-in) ----

    /** Stand-in: runs the task on the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    /** Stand-in tick: game time +1, queued tasks, then every block entity's ticker from its block. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        for (int n = tasks.size(); n > 0 && !tasks.isEmpty(); n--) tasks.poll().run();
        for (Object[] s : new ArrayList<>(scheduled)) {
            if ((long) s[0] <= gameTime) {
                scheduled.remove(s);
                ((Runnable) s[1]).run();
            }
        }
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.isRemoved() || be.getLevel() != this) continue;
            BlockState state = getBlockState(be.getBlockPos());
            if (!(state.getBlock() instanceof EntityBlock eb)) continue;
            BlockEntityTicker ticker = eb.getTicker(this, state, be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
        }
    }

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT, TRIGGER;
    }
}
