package de.drarovel.overdrive.antimatter;

import de.drarovel.overdrive.block.antimatter.AntimatterPipeBlockEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * A set of connected {@link AntimatterPipeBlockEntity}s sharing one antimatter buffer.
 * On a tick the network exchanges antimatter with attached machines and then equalizes
 * its contents across its pipes.
 */
public class AntimatterNetwork {
    /**
     * Insertion order keeps iteration stable. That order decides machine exchange order, the
     * fallback order in takeContent and which pipe's type recalculate picks.
     */
    private final Set<AntimatterPipeBlockEntity> pipes = new LinkedHashSet<>();
    /**
     * Starts below any real game time, so the first tick always runs.
     */
    private long lastTick = Long.MIN_VALUE;
    private int totalAmount;
    private int totalCapacity;
    /**
     * Rebuilt every tick. A pipe missing from the map has no open path to a sink.
     */
    private final Map<AntimatterPipeBlockEntity, Integer> sinkDistance = new HashMap<>();
    @Nullable
    private Antimatter type;

    public void add(AntimatterPipeBlockEntity pipe) {
        // The network is only assigned on first insertion, so adding a pipe twice changes nothing.
        if (pipes.add(pipe))
            pipe.setNetwork(this);
    }

    public void remove(AntimatterPipeBlockEntity pipe) {
        // The pipe's link is only cleared while it still points here, so a pipe already moved to
        // another network keeps that one.
        if (pipes.remove(pipe) && pipe.getNetwork() == this)
            pipe.setNetwork(null);
    }

    public boolean contains(AntimatterPipeBlockEntity pipe) {
        return pipes.contains(pipe);
    }

    public Set<AntimatterPipeBlockEntity> getPipes() {
        return pipes;
    }

    public int size() {
        return pipes.size();
    }

    public void merge(AntimatterNetwork other) {
        if (other == this)
            return;
        // Iterates over a copy, because other.remove changes other.pipes while looping. Stored
        // antimatter stays in the pipes' local buffers and is re-totalled on the next tick.
        for (AntimatterPipeBlockEntity pipe : new LinkedHashSet<>(other.pipes)) {
            other.remove(pipe);
            add(pipe);
        }
        other.pipes.clear();
    }

    /**
     * Make sure {@code pipe} is registered with a network. It joins the network of any adjacent, connected pipe,
     * merging their networks when several neighbors bring different ones; when no connected neighbor has a
     * network, a new network of its own is created.
     */
    public static void rebuildNetwork(AntimatterPipeBlockEntity pipe) {
        Level level = pipe.getLevel();
        // Networks exist only on the server. Client-side pipes never get one.
        if (level == null || level.isClientSide)
            return;
        AntimatterNetwork current = pipe.getNetwork();
        // The pipe leaves its old network first, so it is not counted twice if that network is
        // also a neighbour's.
        if (current != null)
            current.remove(pipe);

        AntimatterNetwork target = null;
        for (Direction direction : Direction.values()) {
            if (!(level.getBlockEntity(pipe.getBlockPos().relative(direction)) instanceof AntimatterPipeBlockEntity neighbour))
                continue;
            // Only this pipe's own side is checked, not whether the neighbour's facing side is
            // open.
            if (!pipe.isSideOpen(direction))
                continue;
            AntimatterNetwork other = neighbour.getNetwork();
            // Skips neighbours already sharing the chosen network, so that network is never merged
            // into itself.
            if (other == null || other == target)
                continue;
            if (target == null)
                target = other;
            else
                target.merge(other);
        }
        if (target == null)
            target = new AntimatterNetwork();
        target.add(pipe);
    }

    /**
     * Re-checks the network's connectivity; if it is no longer coherent it's split into
     * several networks, one per connected component.
     */
    public void splitComponents() {
        // Zero or one pipe cannot be disconnected.
        if (pipes.size() <= 1)
            return;
        AntimatterPipeBlockEntity any = pipes.iterator().next();
        Level level = any.getLevel();
        if (level == null)
            return;

        Set<AntimatterPipeBlockEntity> visited = new HashSet<>();
        List<Set<AntimatterPipeBlockEntity>> components = new ArrayList<>();
        for (AntimatterPipeBlockEntity start : new ArrayList<>(pipes)) {
            if (visited.contains(start))
                continue;
            Set<AntimatterPipeBlockEntity> component = new LinkedHashSet<>();
            Deque<AntimatterPipeBlockEntity> queue = new ArrayDeque<>();
            queue.add(start);
            // Pipes are marked visited when queued rather than when polled, so each pipe enters
            // the queue at most once.
            visited.add(start);
            while (!queue.isEmpty()) {
                AntimatterPipeBlockEntity pipe = queue.poll();
                component.add(pipe);
                for (Direction direction : Direction.values()) {
                    if (!pipe.isSideOpen(direction))
                        continue;
                    if (!(level.getBlockEntity(pipe.getBlockPos().relative(direction)) instanceof AntimatterPipeBlockEntity neighbour))
                        continue;
                    // Only pipes of this network are followed. An adjacent pipe belonging to
                    // another network starts no component here.
                    if (pipes.contains(neighbour) && visited.add(neighbour))
                        queue.add(neighbour);
                }
            }
            components.add(component);
        }

        // keep component 0 here, move the rest into their own networks
        for (int i = 1; i < components.size(); i++) {
            AntimatterNetwork network = new AntimatterNetwork();
            for (AntimatterPipeBlockEntity pipe : components.get(i)) {
                remove(pipe);
                network.add(pipe);
            }
        }
    }

    /**
     * Run one network tick; runs at most once per game tick
     */
    public void tick(ServerLevel level) {
        if (pipes.isEmpty())
            return;
        // Several pipes may call tick in the same game tick. The game-time check makes only the
        // first call do any work.
        long gameTime = level.getGameTime();
        if (lastTick == gameTime)
            return;
        lastTick = gameTime;

        // Totals are taken before the machine exchange. equalize therefore aims at the average
        // from the start of this tick.
        recalculate();
        updateSinkDistances(level);

        // Exchange antimatter with adjacent machines
        for (AntimatterPipeBlockEntity pipe : pipes) {
            if (pipe.isRemoved())
                continue;
            for (Direction direction : Direction.values())
                if (pipe.isSideOpen(direction))
                    transferToMachine(level, pipe, direction);
        }

        equalize(level);
    }

    /**
     * Extract up to {@code amount} of this network's content, preferring {@code preferred} as the primary source
     * and falling back to the other pipes.
     */
    public int takeContent(AntimatterPipeBlockEntity preferred, int amount) {
        // Returns the amount actually removed. It is less than amount when the whole network holds
        // less.
        if (amount <= 0)
            return 0;
        int taken = takeFrom(preferred, amount);
        if (taken >= amount)
            return taken;
        for (AntimatterPipeBlockEntity other : pipes) {
            if (other == preferred)
                continue;
            taken += takeFrom(other, amount - taken);
            if (taken >= amount)
                break;
        }
        return taken;
    }

    /**
     * Takes out antimatter from the pipe's local buffer
     */
    private int takeFrom(AntimatterPipeBlockEntity pipe, int amount) {
        int available = pipe.getLocalAmount();
        if (available <= 0)
            return 0;
        int taken = Math.min(available, amount);
        pipe.extractLocal(taken);
        return taken;
    }

    /**
     * Find the antimatter port ({@link IAntimatterHandler}) on the machine attached to a given pipe side. Doesn't
     * consider antimatter pipes, just machines
     *
     * @return {@code null} when the neighbor is a pipe or offers no handler
     */
    @Nullable
    private IAntimatterHandler getMachine(ServerLevel level, AntimatterPipeBlockEntity pipe, Direction direction) {
        BlockPos neighbourPos = pipe.getBlockPos().relative(direction);
        // another pipe is not a machine, that's handled in the equalizing step
        if (level.getBlockEntity(neighbourPos) instanceof AntimatterPipeBlockEntity)
            return null;
        return level.getCapability(ODAntimatterCapability.ANTIMATTER_HANDLER, neighbourPos, direction.getOpposite());
    }

    /**
     * Recompute the network's total amount, capacity and antimatter type from its pipes
     */
    private void recalculate() {
        int amount = 0;
        int capacity = 0;
        Antimatter found = null;
        for (AntimatterPipeBlockEntity pipe : pipes) {
            amount += pipe.getLocalAmount();
            capacity += pipe.getBufferCapacity();
            if (found == null && pipe.getLocalAmount() > 0)
                found = pipe.getLocalType();
        }
        totalAmount = amount;
        // Capacity is floored at 1, so getFillLevel never divides by zero and an empty network
        // reports capacity 1. The type is the first non-empty pipe's in iteration order.
        totalCapacity = Math.max(1, capacity);
        type = found;
    }

    /**
     * @return total amount of antimatter stored in the network
     */
    public int getTotalAmount() {
        return totalAmount;
    }

    /**
     * @return fill level of antimatter pipe between 0 and 1
     */
    public float getFillLevel() {
        return totalCapacity <= 0 ? 0 : (float) totalAmount / totalCapacity;
    }

    public int getTotalCapacity() {
        return totalCapacity;
    }

    @Nullable
    public Antimatter getType() {
        return type;
    }

    /**
     * Equalize the contents of all pipes
     */
    private void equalize(ServerLevel level) {
        List<AntimatterPipeBlockEntity> ordered = new ArrayList<>(pipes);
        // Pipes with no sink distance sort first (MAX_VALUE), then the farthest ones. Processing
        // far to near lets antimatter moved into a pipe move on again in the same tick.
        ordered.sort(Comparator.comparingInt(pipe -> {
            Integer distance = sinkDistance.get(pipe);
            return distance == null ? Integer.MAX_VALUE : distance;
        }).reversed());

        // Integer average: 10 units over 3 pipes gives a target of 3.
        int target = pipes.isEmpty() ? 0 : totalAmount / pipes.size();
        for (AntimatterPipeBlockEntity pipe : ordered) {
            if (pipe.isRemoved())
                continue;
            AntimatterPipeBlockEntity downstream = getDownstream(level, pipe);
            if (downstream == null) {
                // No neighbor closer to a sink, balance with the neighbors instead
                balanceWithoutSink(level, pipe);
                continue;
            }

            // Only the excess above the average leaves a pipe with a downstream neighbour.
            int surplus = pipe.getLocalAmount() - target;
            if (surplus <= 0)
                continue;
            // The slower of the two pipes limits the flow, and the receiving pipe's free space
            // caps it below.
            int rate = Math.min(pipe.getTransferRate(), downstream.getTransferRate());
            int moved = Math.min(rate, surplus);
            moved = Math.min(moved, pipe.getLocalAmount());
            moved = Math.min(moved, downstream.getBufferCapacity() - downstream.getLocalAmount());
            if (moved <= 0)
                continue;
            // An untyped receiving pipe takes the sender's type. One of another type takes nothing.
            if (downstream.getLocalType() == null)
                downstream.setLocalType(pipe.getLocalType());
            else if (!downstream.getLocalType().equals(pipe.getLocalType()))
                continue;
            pipe.extractLocal(moved);
            downstream.insertLocal(moved);
        }
    }

    /**
     * Evaluate a pipe that has no downstream neighbor, moving antimatter from it to any emptier connected
     * neighbor pipe
     */
    private void balanceWithoutSink(ServerLevel level, AntimatterPipeBlockEntity pipe) {
        for (Direction direction : Direction.values()) {
            if (!pipe.isSideOpen(direction))
                continue;
            if (!(level.getBlockEntity(pipe.getBlockPos().relative(direction)) instanceof AntimatterPipeBlockEntity neighbour) || !contains(neighbour))
                continue;
            int diff = pipe.getLocalAmount() - neighbour.getLocalAmount();
            if (diff <= 0)
                continue;
            int rate = Math.min(pipe.getTransferRate(), neighbour.getTransferRate());
            // Moves half the difference, rounded down. With a difference of 4 it moves 2, so 6 and 2
            // become 4 and 4. A difference of 1 moves nothing.
            int moved = Math.min(rate, diff / 2);
            moved = Math.min(moved, pipe.getLocalAmount());
            moved = Math.min(moved, neighbour.getBufferCapacity() - neighbour.getLocalAmount());
            if (moved <= 0)
                continue;
            if (neighbour.getLocalType() == null)
                neighbour.setLocalType(pipe.getLocalType());
            else if (!neighbour.getLocalType().equals(pipe.getLocalType()))
                continue;
            pipe.extractLocal(moved);
            neighbour.insertLocal(moved);
        }
    }

    /**
     * Find the connected neighbor pipe closest to a sink. Returns {@code null} if the pipe has no sink distance
     * or no neighbor is closer to a sink than the pipe itself.
     */
    @Nullable
    private AntimatterPipeBlockEntity getDownstream(ServerLevel level, AntimatterPipeBlockEntity pipe) {
        Integer distance = sinkDistance.get(pipe);
        if (distance == null)
            return null;
        AntimatterPipeBlockEntity best = null;
        // The search starts from the pipe's own distance, so only strictly closer neighbours
        // qualify. Ties go to the earlier Direction.
        int bestDistance = distance;
        for (Direction direction : Direction.values()) {
            if (!pipe.isSideOpen(direction))
                continue;
            if (!(level.getBlockEntity(pipe.getBlockPos().relative(direction)) instanceof AntimatterPipeBlockEntity neighbour) || !contains(neighbour))
                continue;
            Integer neighbourDistance = sinkDistance.get(neighbour);
            if (neighbourDistance != null && neighbourDistance < bestDistance) {
                bestDistance = neighbourDistance;
                best = neighbour;
            }
        }
        return best;
    }

    /**
     * Evaluate the number of pipes to reach a sink for every pipe in the network. A pipe is a sink when it has an
     * open {@linkplain PipeSideMode#PUSH pushing} side that doesn't face another pipe
     */
    private void updateSinkDistances(ServerLevel level) {
        sinkDistance.clear();
        Deque<AntimatterPipeBlockEntity> queue = new ArrayDeque<>();
        for (AntimatterPipeBlockEntity pipe : pipes) {
            for (Direction direction : Direction.values()) {
                // A sink only needs an open PUSH side that does not face a pipe. Whether a handler
                // sits there is not checked.
                if (pipe.getSideMode(direction) != PipeSideMode.PUSH)
                    continue;
                if (!pipe.isSideOpen(direction))
                    continue;
                if (level.getBlockEntity(pipe.getBlockPos().relative(direction)) instanceof AntimatterPipeBlockEntity)
                    continue;
                sinkDistance.put(pipe, 0);
                queue.add(pipe);
                // One qualifying side is enough. The break keeps a pipe with several push sides
                // from being queued twice.
                break;
            }
        }
        while (!queue.isEmpty()) {
            AntimatterPipeBlockEntity pipe = queue.poll();
            int distance = sinkDistance.get(pipe);
            for (Direction direction : Direction.values()) {
                if (!pipe.isSideOpen(direction))
                    continue;
                if (!(level.getBlockEntity(pipe.getBlockPos().relative(direction)) instanceof AntimatterPipeBlockEntity neighbour) || !contains(neighbour))
                    continue;
                // Breadth-first order from all sinks at once makes the first distance assigned the
                // shortest, so it is never overwritten.
                if (sinkDistance.containsKey(neighbour))
                    continue;
                sinkDistance.put(neighbour, distance + 1);
                queue.add(neighbour);
            }
        }
    }

    /**
     * Move antimatter between a single pipe and the adjacent machine.
     * <ul>
     *     <li>PUSH sides drain the buffer into the ports attached block</li>
     *     <li>PULL sides pull antimatter out of that machine into this pipe network</li>
     * </ul>
     */
    private void transferToMachine(ServerLevel level, AntimatterPipeBlockEntity pipe, Direction direction) {
        IAntimatterHandler handler = getMachine(level, pipe, direction);
        if (handler == null)
            return;

        // At least 1, so a pipe reporting a zero rate still moves one unit per tick.
        int rate = Math.max(1, pipe.getTransferRate());
        PipeSideMode mode = pipe.getSideMode(direction);

        switch (mode) {
            case PULL -> {
                if (!handler.canInsert())
                    return;
                // Use the antimatter type held in the machine's first tank
                Antimatter machineType = handler.getAntimatterInTank(0);
                // Only the machine's tank 0 is consulted, for both type and amount.
                if (machineType == null || handler.getAmount(0) <= 0)
                    return;
                // A pipe holding another type refuses to pull, so types are not mixed in one pipe
                // buffer.
                if (pipe.getLocalType() != null && !pipe.getLocalType().equals(machineType))
                    return;
                int wanted = Math.min(rate, pipe.getBufferCapacity() - pipe.getLocalAmount());
                if (wanted <= 0)
                    return;
                int extracted = handler.extractAntimatter(0, wanted, false);
                if (extracted <= 0)
                    return;
                if (pipe.getLocalType() == null)
                    pipe.setLocalType(machineType);
                pipe.insertLocal(extracted);
            }
            case PUSH -> {
                if (!handler.canExtract())
                    return;
                Antimatter pushType = pipe.getLocalType();
                if (pushType == null)
                    return;
                // Tank 0 only is asked how much of the pipe's type it would take.
                int space = handler.insertAntimatter(0, pushType, rate, true);
                if (space <= 0)
                    return;
                int wanted = Math.min(rate, space);
                if (wanted <= 0)
                    return;
                // The units leave the pipe before the insert. Whatever the handler refuses is put
                // back below, so nothing is lost.
                int available = takeFrom(pipe, wanted);
                if (available <= 0)
                    return;
                int accepted = handler.insertAntimatter(0, pushType, available, false);
                if (accepted < available)
                    pipe.insertLocal(available - accepted);
            }
            default -> {
            }
        }
    }
}
