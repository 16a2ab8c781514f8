/*
 * Runs a server-side vacuum pump multiblock. Each tick it checks a 3x3x3 shell behind the pump,
 * counts pipes, works out a volume, and moves through OFFLINE, EVACUATING, STABLE and LEAK while
 * paying FE from a receive-only buffer. It pushes the resulting vacuum level into the output
 * port's node. checkStructure sets outputPortPos and pipeCount, and the later steps read both, so
 * it must run first in tick. All state is written to NBT and synced to the client, where the menu
 * and hologram renderer read it.
 */
package de.drarovel.overdrive.block.vacuum;

import de.drarovel.overdrive.block.accelerator.AcceleratorVacuumInputPortBlock;
import de.drarovel.overdrive.block.ad.ADVacuumPortBlock;
import de.drarovel.overdrive.block.annihilation.AnnihilationVacuumPortBlock;
import de.drarovel.overdrive.block.elena.ELENAVacuumPortBlock;
import de.drarovel.overdrive.block.tungsten.PositronVacuumOutputPortBlock;
import de.drarovel.overdrive.config.ODConfig;
import de.drarovel.overdrive.index.ODBlockEntities;
import de.drarovel.overdrive.menu.VacuumPumpMenu;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;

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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class VacuumPumpBlockEntity extends BlockEntity implements IEnergyStorage, MenuProvider, IVacuumNode {
    /**
     * Caps both the stored buffer and each per-tick cost, so a cost at the cap needs a full
     * buffer.
     */
    private static final int MAX_ENERGY = 200000;
    private int energy = 0;

    private boolean validStructure = false;
    private boolean hologramEnabled = false;

    public enum VacuumStatus { OFFLINE, EVACUATING, STABLE, LEAK }

    private VacuumStatus status = VacuumStatus.OFFLINE;
    private int vacuumProgress = 0; // 0-100, for evacuation
    /**
     * Counts the ticks of paid evacuation; vacuumProgress is derived from it as evacTicks * 100 /
     * evac time.
     */
    private int evacTicks = 0;
    private int pipeCount = 0;
    /**
     * Set by every complete structure scan, and null when no output port is found; port pushes and
     * both network walks start here.
     */
    private BlockPos outputPortPos = null;
    private boolean particlesSpawned = false;

    /** Inherent volume of the pump structure itself; pipes and connected machines are added on top. */
    private static final int OWN_VOLUME = 27;

    private int volume = OWN_VOLUME;
    /**
     * -1 means no scan has happened yet, which forces a scan on the first updateVolume, including
     * after a load, since it is not saved.
     */
    private int structureVolume = -1;
    private long structureVolumeScanTick = Long.MIN_VALUE;
    /**
     * Starts at -1, which no real pipe count equals, so the first comparison always reports a
     * change.
     */
    private int lastScanPipeCount = -1;
    /**
     * Rescan intervals in game ticks: 40 while connected machines add volume, 200 while they add
     * none.
     */
    private static final long VOLUME_SCAN_INTERVAL = 40;
    private static final long VOLUME_SCAN_INTERVAL_IDLE = 200;

    private int getEvacTime() {
        return evacTimeFor(volume);
    }

    /**
     * The volume times the configured ticks per block, rounded, and never below 1, so callers can
     * divide by it. With 2.0 ticks per block, volume 27 gives 54 ticks.
     */
    private static int evacTimeFor(int vol) {
        double ticks = (double) vol * ODConfig.VACUUM_EVAC_TICKS_PER_BLOCK.get();
        return (int) Math.max(1L, Math.round(ticks));
    }

    public VacuumPumpBlockEntity(BlockPos blockPos, BlockState blockState) {
        super(ODBlockEntities.VACUUM_PUMP_BLOCK_ENTITY.get(), blockPos, blockState);
    }

    /**
     * Server-only state machine for one pump; the client just receives the synced fields.
     */
    public void tick(Level level, BlockPos pos, BlockState state) {
        if (level.isClientSide) return;

        boolean wasValid = validStructure;
        int prevVolume = volume;
        // checkStructure must run before updateVolume because it refreshes the pipeCount and
        // outputPortPos that the volume scan reads.
        validStructure = checkStructure(level, pos, state);
        boolean structureChanged = wasValid != validStructure;
        updateVolume(level);

        // React to structure formation/destruction, or to power back at an OFFLINE pump: run or
        // stop the vacuum pump.
        if (validStructure && (structureChanged || status == VacuumStatus.OFFLINE && energy >= usageEvacuating())) {
            status = VacuumStatus.EVACUATING;
            vacuumProgress = 0;
            evacTicks = 0;
            particlesSpawned = false;
            spawnSuccessParticles(level, pos);
            setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        } else if (structureChanged) {
            status = VacuumStatus.OFFLINE;
            vacuumProgress = 0;
            evacTicks = 0;
            pipeCount = 0;
            pushVacuumToPort(level, 0f);
            outputPortPos = null;
            particlesSpawned = false;
            setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        } else if (volume != prevVolume) {
            if (status == VacuumStatus.STABLE) {
                int newEvacTime = getEvacTime();
                if (volume > prevVolume) {
                    int oldEvacTime = evacTimeFor(prevVolume);
                    status = VacuumStatus.EVACUATING;
                    evacTicks = oldEvacTime;
                    vacuumProgress = Math.min(100, (evacTicks * 100) / Math.max(1, newEvacTime));
                } else {
                    evacTicks = newEvacTime;
                }
            }
            setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        }

        // With the structure incomplete, an OFFLINE pump loses the base per-tick cost from its
        // buffer (floored at zero) and the port is held at zero.
        if (!validStructure) {
            if (status == VacuumStatus.OFFLINE && energy > 0) {
                energy = Math.max(0, energy - (int) Math.round(ODConfig.VACUUM_BASE_FE_PER_TICK.get()));
                setChanged();
            }
            pushVacuumToPort(level, 0f);
            return;
        }

        // Leak detection
        boolean leaking = detectLeak(level, pos, state);
        if (leaking && status != VacuumStatus.LEAK) {
            status = VacuumStatus.LEAK;
            vacuumProgress = 0;
            evacTicks = 0;
            setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        }
        if (!leaking && status == VacuumStatus.LEAK) {
            status = VacuumStatus.EVACUATING;
            vacuumProgress = 0;
            evacTicks = 0;
            setChanged();
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
        }

        // LEAK pays the evacuation cost but never advances evacTicks. Its progress is 0, so it
        // pushes a 0 level. A tick without enough energy keeps progress but feeds the port 0.
        if (status == VacuumStatus.EVACUATING || status == VacuumStatus.LEAK) {
            int usage = usageEvacuating();
            if (energy >= usage) {
                energy -= usage;
                if (status == VacuumStatus.EVACUATING) {
                    evacTicks++;
                    int evacTime = getEvacTime();
                    // Completion clamps evacTicks to the evac time, so a later volume change
                    // starts from an exact figure.
                    if (evacTicks >= evacTime) {
                        status = VacuumStatus.STABLE;
                        vacuumProgress = 100;
                        evacTicks = evacTime;
                    } else {
                        vacuumProgress = Math.min(100, (evacTicks * 100) / evacTime);
                    }
                }
                // The block update is sent every paid tick so the client menu sees progress
                // advance.
                pushVacuumToPort(level, getVacuumLevel());
                setChanged();
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            } else {
                pushVacuumToPort(level, 0f);
            }
        } else if (status == VacuumStatus.STABLE) {
            int usage = usageStable();
            if (energy < usage) {
                status = VacuumStatus.OFFLINE;
                vacuumProgress = 0;
                setChanged();
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
            } else {
                energy -= usage;
                pushVacuumToPort(level, getVacuumLevel());
                setChanged();
            }
        }
    }

    /** Feed the vacuum level directly into the output port's node interface. */
    @SuppressWarnings("null")
    private void pushVacuumToPort(Level level, float vacuum) {
        // Does nothing if no output port is known or the block there is not a vacuum node.
        // Otherwise it also stamps the current game time on the node.
        if (outputPortPos == null) return;
        BlockEntity be = level.getBlockEntity(outputPortPos);
        if (be instanceof IVacuumNode node) {
            node.setVacuumLevel(vacuum);
            node.setVacuumFedTick(level.getGameTime());
        }
    }

    @SuppressWarnings("null")
    private void spawnSuccessParticles(Level level, BlockPos pos) {
        if (level instanceof ServerLevel serverLevel) {
            DustParticleOptions options = new DustParticleOptions(new Vector3f(1.0f, 0.0f, 0.0f), 1.0f);
            for (int i = 0; i < 30; i++) {
                double dx = pos.getX() + 0.5 + (level.random.nextDouble() - 0.5) * 3.0;
                double dy = pos.getY() + 0.5 + (level.random.nextDouble() - 0.5) * 3.0;
                double dz = pos.getZ() + 0.5 + (level.random.nextDouble() - 0.5) * 3.0;
                serverLevel.sendParticles(options, dx, dy, dz, 1, 0, 0, 0, 0.1);
            }
        }
    }

    /**
     * Checks the 27 positions of the footprint: dz steps away from the front, dx and dy span the
     * cross-section, and east or west backs swap the x and z axes. Air or any unlisted block fails
     * at once, before outputPortPos and pipeCount are reassigned, so they keep their previous
     * values.
     */
    private boolean checkStructure(Level level, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        Direction back = facing.getOpposite();

        BlockPos foundOutputPort = null;
        int portCount = 0;
        int pipes = 0;

        // Scan 3x3 cross-section extending 2 blocks backward
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = 0; dz <= 2; dz++) {
                    BlockPos checkPos;
                    if (back == Direction.NORTH) {
                        checkPos = pos.offset(dx, dy, -dz);
                    } else if (back == Direction.SOUTH) {
                        checkPos = pos.offset(dx, dy, dz);
                    } else if (back == Direction.WEST) {
                        checkPos = pos.offset(-dz, dy, dx);
                    } else {
                        checkPos = pos.offset(dz, dy, dx);
                    }

                    // The pump's own cell is skipped; its block is none of the accepted part
                    // types.
                    if (checkPos.equals(pos)) continue;

                    BlockState checkState = level.getBlockState(checkPos);
                    if (checkState.isAir()) {
                        return false;
                    } else if (checkState.getBlock() instanceof EnergyInputPortBlock) {
                        // Energy inputs and output ports share one counter, so validity needs
                        // exactly two port blocks of either kind in total.
                        portCount++;
                    } else if (checkState.getBlock() instanceof VacuumOutputPortBlock) {
                        portCount++;
                        foundOutputPort = checkPos;
                    } else if (checkState.getBlock() instanceof VacuumPipeBlock) {
                        pipes++;
                    } else if (!(checkState.getBlock() instanceof PumpCasingBlock)) {
                        return false;
                    }
                }
            }
        }

        outputPortPos = foundOutputPort;
        // Stored pipes include those inside the shell plus the external pipes reached from the
        // output port just found.
        pipeCount = pipes + countExternalPipes(level);

        return portCount == 2;
    }

    /**
     * Counts VacuumPipeBlocks reachable from the output port outside the 3x3x3
     * structure, traversing pipes only and never passing through the structure itself.
     */
    private int countExternalPipes(Level level) {
        if (outputPortPos == null) return 0;
        Direction facing = getBlockState().getValue(BlockStateProperties.HORIZONTAL_FACING);
        Direction back = facing.getOpposite();
        Set<BlockPos> structurePositions = new HashSet<>();
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = 0; dz <= 2; dz++) {
                    BlockPos checkPos;
                    if (back == Direction.NORTH) {
                        checkPos = worldPosition.offset(dx, dy, -dz);
                    } else if (back == Direction.SOUTH) {
                        checkPos = worldPosition.offset(dx, dy, dz);
                    } else if (back == Direction.WEST) {
                        checkPos = worldPosition.offset(-dz, dy, dx);
                    } else {
                        checkPos = worldPosition.offset(dz, dy, dx);
                    }
                    structurePositions.add(checkPos);
                }
            }
        }

        Queue<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();
        // Seeds the search only with pipes touching the output port from outside the footprint.
        for (Direction dir : Direction.values()) {
            BlockPos neighbor = outputPortPos.relative(dir);
            if (structurePositions.contains(neighbor)) continue;
            BlockState neighborState = level.getBlockState(neighbor);
            if (neighborState.getBlock() instanceof VacuumPipeBlock && visited.add(neighbor)) {
                queue.add(neighbor);
            }
        }
        int count = 0;
        int maxSteps = 1000;
        while (!queue.isEmpty() && count < maxSteps) {
            BlockPos current = queue.poll();
            count++;
            for (Direction dir : Direction.values()) {
                BlockPos neighbor = current.relative(dir);
                if (structurePositions.contains(neighbor)) continue;
                if (visited.add(neighbor) && level.getBlockState(neighbor).getBlock() instanceof VacuumPipeBlock) {
                    queue.add(neighbor);
                }
            }
        }
        return count;
    }

    /**
     * Reports a leak as soon as any output port in the footprint touches nothing but casing,
     * energy inputs, output ports, air or the pump itself. Any other neighbouring block, such as a
     * pipe or machine, counts as a connection.
     */
    private boolean detectLeak(Level level, BlockPos pos, BlockState state) {
        Direction facing = state.getValue(BlockStateProperties.HORIZONTAL_FACING);
        Direction back = facing.getOpposite();

        // Scan structure positions
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = 0; dz <= 2; dz++) {
                    BlockPos checkPos;
                    if (back == Direction.NORTH) {
                        checkPos = pos.offset(dx, dy, -dz);
                    } else if (back == Direction.SOUTH) {
                        checkPos = pos.offset(dx, dy, dz);
                    } else if (back == Direction.WEST) {
                        checkPos = pos.offset(-dz, dy, dx);
                    } else {
                        checkPos = pos.offset(dz, dy, dx);
                    }

                    if (checkPos.equals(pos)) continue;

                    BlockState checkState = level.getBlockState(checkPos);
                    if (checkState.getBlock() instanceof VacuumOutputPortBlock) {
                        boolean hasExternalConnection = false;
                        for (Direction dir : Direction.values()) {
                            BlockPos neighbor = checkPos.relative(dir);
                            // The pump block is none of the excluded types, so it would otherwise
                            // count as an outside connection.
                            if (neighbor.equals(pos)) continue;
                            BlockState neighborState = level.getBlockState(neighbor);
                            var neighborBlock = neighborState.getBlock();
                            if (!(neighborBlock instanceof PumpCasingBlock)
                                    && !(neighborBlock instanceof EnergyInputPortBlock)
                                    && !(neighborBlock instanceof VacuumOutputPortBlock)
                                    && !neighborState.isAir()) {
                                hasExternalConnection = true;
                                break;
                            }
                        }
                        if (!hasExternalConnection) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public boolean isValidStructure() {
        return validStructure;
    }

    public boolean isHologramEnabled() {
        return hologramEnabled;
    }

    /**
     * Sends a block update so the client renderer sees the flag; level is null before the entity
     * is placed.
     */
    public void setHologramEnabled(boolean enabled) {
        this.hologramEnabled = enabled;
        setChanged();
        if (level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    public VacuumStatus getStatus() {
        return status;
    }

    public int getVacuumProgress() {
        return vacuumProgress;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * Volume is the pump's own volume plus its pipes plus the structure volume of
     * connected machines. The machine volume is rescanned when the pipe count
     * changes or after the scan interval has passed.
     */
    private void updateVolume(Level level) {
        long now = level.getGameTime();
        boolean pipesChanged = pipeCount != lastScanPipeCount;
        long interval = structureVolume > 0 ? VOLUME_SCAN_INTERVAL : VOLUME_SCAN_INTERVAL_IDLE;
        if (structureVolume < 0 || pipesChanged || now - structureVolumeScanTick >= interval) {
            structureVolume = ODConfig.VACUUM_COUNT_MACHINE_BLOCKS.get() ? scanStructureVolume(level) : 0;
            structureVolumeScanTick = now;
            lastScanPipeCount = pipeCount;
        }
        volume = OWN_VOLUME + pipeCount + Math.max(0, structureVolume);
    }

    /**
     * Walks the vacuum network from the output port through enabled pipe sides and
     * sums {@link IVacuumNode#getStructureVolume()} of every node reached.
     */
    private int scanStructureVolume(Level level) {
        // Starts at the output port, which also adds its own structure volume if it is a node. A
        // link is followed only if both sides allow it: the current block's side and the
        // neighbour's opposite side. The walk stops after 4000 positions.
        if (outputPortPos == null) return 0;
        Set<BlockPos> visited = new HashSet<>();
        Queue<BlockPos> queue = new ArrayDeque<>();
        queue.add(outputPortPos);
        visited.add(outputPortPos);
        int vol = 0;
        int steps = 0;
        while (!queue.isEmpty() && steps < 4000) {
            BlockPos cur = queue.poll();
            steps++;
            BlockEntity be = level.getBlockEntity(cur);
            if (be instanceof IVacuumNode node) vol += node.getStructureVolume();
            for (Direction dir : Direction.values()) {
                BlockPos nb = cur.relative(dir);
                if (visited.contains(nb) || !sideEnabled(level, cur, dir)) continue;
                var nbBlock = level.getBlockState(nb).getBlock();
                if (isNetworkBlock(nbBlock) && sideEnabled(level, nb, dir.getOpposite())) {
                    visited.add(nb);
                    queue.add(nb);
                }
            }
        }
        return vol;
    }

    /**
     * Only pipe block entities can close a side; every other position counts as open on all sides.
     */
    private static boolean sideEnabled(Level level, BlockPos pos, Direction dir) {
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof VacuumPipeBlockEntity pipe) return pipe.isSideEnabled(dir);
        return true;
    }

    private static boolean isNetworkBlock(Block block) {
        return block instanceof VacuumPipeBlock
                || block instanceof AcceleratorVacuumInputPortBlock
                || block instanceof ADVacuumPortBlock
                || block instanceof ELENAVacuumPortBlock
                || block instanceof AnnihilationVacuumPortBlock
                || block instanceof PositronVacuumOutputPortBlock;
    }

    /**
     * Linear mode: base 10, 1 per block and volume 49 give 59 FE per tick. Exponential mode
     * multiplies base by factor^volume. The result is rounded and clamped to 0..MAX_ENERGY, so
     * huge volumes cannot overflow int.
     */
    private int usageEvacuating() {
        double base = ODConfig.VACUUM_BASE_FE_PER_TICK.get();
        double usage = ODConfig.VACUUM_SCALING.get() == ODConfig.VacuumScaling.EXPONENTIAL
                ? base * Math.pow(ODConfig.VACUUM_EXPONENTIAL_FACTOR.get(), volume)
                : base + ODConfig.VACUUM_FE_PER_BLOCK.get() * volume;
        return (int) Math.max(0L, Math.min(MAX_ENERGY, Math.round(usage)));
    }


    /**
     * The evacuating cost times the stable factor, rounded and clamped the same way: 59 at factor
     * 0.25 gives 14.75, rounded to 15.
     */
    private int usageStable() {
        return (int) Math.max(0L, Math.min(MAX_ENERGY, Math.round(usageEvacuating() * ODConfig.VACUUM_STABLE_FACTOR.get())));
    }

    /**
     * Reports the cost of the current status, and 0 while OFFLINE.
     */
    public int getEnergyUsage() {
        if (status == VacuumStatus.EVACUATING || status == VacuumStatus.LEAK) {
            return usageEvacuating();
        } else if (status == VacuumStatus.STABLE) {
            return usageStable();
        }
        return 0;
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        // Accepts only up to the free space, so the buffer never exceeds MAX_ENERGY; with simulate
        // set, nothing changes.
        int accepted = Math.min(maxReceive, MAX_ENERGY - energy);
        if (!simulate) {
            energy += accepted;
            setChanged();
        }
        return accepted;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        // The buffer is receive-only: extraction always yields 0.
        return 0;
    }

    public int getEnergyStored() {
        return energy;
    }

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

    /** Producer view of this pump's vacuum (1.0 = full). */
    @Override
    public float getVacuumLevel() {
        // Progress 50 gives 0.5.
        return Math.min(1.0f, vacuumProgress / 100.0f);
    }

    /** Sources produce their own vacuum; nothing feeds the pump. */
    @Override
    public void setVacuumLevel(float level) {}


    public Component getDisplayName() {
        return Component.translatable("container.overdrive.vacuum_pump");
    }

    @Nullable
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new VacuumPumpMenu(containerId, inventory, this);
    }

    public int getEnergyScaled(int max) {
        // The multiplication is done in long because energy up to 200000 times max can pass the
        // int range.
        return (int) ((long) energy * max / MAX_ENERGY);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("energy", energy);
        tag.putBoolean("validStructure", validStructure);
        tag.putBoolean("hologramEnabled", hologramEnabled);
        // Status is stored as an enum ordinal, so reordering VacuumStatus changes what saved
        // worlds load.
        tag.putInt("status", status.ordinal());
        tag.putInt("vacuumProgress", vacuumProgress);
        tag.putInt("evacTicks", evacTicks);
        tag.putInt("pipeCount", pipeCount);
        tag.putInt("volume", volume);
        if (outputPortPos != null) {
            tag.putLong("outputPortPos", outputPortPos.asLong());
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        energy = tag.getInt("energy");
        validStructure = tag.getBoolean("validStructure");
        hologramEnabled = tag.getBoolean("hologramEnabled");
        int statusOrdinal = tag.getInt("status");
        // An ordinal out of range falls back to OFFLINE instead of throwing.
        status = statusOrdinal >= 0 && statusOrdinal < VacuumStatus.values().length
                ? VacuumStatus.values()[statusOrdinal] : VacuumStatus.OFFLINE;
        vacuumProgress = tag.getInt("vacuumProgress");
        evacTicks = tag.getInt("evacTicks");
        pipeCount = tag.getInt("pipeCount");
        // A saved volume is never taken below the pump's own 27. Without a saved value, the volume
        // starts at 27 until the first tick recomputes it.
        volume = tag.contains("volume") ? Math.max(OWN_VOLUME, tag.getInt("volume")) : OWN_VOLUME;
        if (tag.contains("outputPortPos")) {
            outputPortPos = BlockPos.of(tag.getLong("outputPortPos"));
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
