package de.drarovel.overdrive.block.accelerator;

import de.drarovel.overdrive.block.vacuum.IVacuumNode;
import de.drarovel.overdrive.block.vacuum.VacuumStructures;
import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Unterdruck-Knoten des Beschleunigers mit gecachtem Strukturvolumen. */
public class AcceleratorVacuumInputPortEntity extends BlockEntity implements IVacuumNode {

    private float vacuum = 0f;
    private long vacuumFedTick = 0L;

    /** Gecachter Strukturvolumen-Wert; `-1` = nicht initialisiert. */
    private int cachedVolume = -1;

    /**
     * Erstellt eine neue Entität.
     *
     * @param blockPos   Position in der Welt.
     * @param blockState Block-Zustand.
     */
    public AcceleratorVacuumInputPortEntity(BlockPos blockPos, BlockState blockState) {
        super(ODBlockEntities.ACCELERATOR_VACUUM_INPUT_PORT.get(), blockPos, blockState);
    }

    /**
     * Führt tickbasierte Unterdruck-Propagation im Beschleuniger durch.
     *
     * @param level        Client- oder Server-Level.
     * @param pos          Position in der Welt.
     * @param state        Aktueller Block-Zustand.
     * @param be           Block-Entity-Instanz.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, AcceleratorVacuumInputPortEntity be) {
        // Propagation runs on both client and server. Only the server pushes the update.
        IVacuumNode.propagate(be);
        if (!level.isClientSide) {
            // Flag 2 only notifies clients, with no neighbour updates. This runs every server
            // tick, not only on change.
            level.sendBlockUpdated(pos, state, state, 2);
        }
    }

    /** Aktueller Unterdruck-Wert. */
    @Override public float getVacuumLevel() { return vacuum; }

    /**
     * Setzt den Unterdruck-Wert.
     *
     * @param v Neuer Unterdruck-Wert.
     */
    @Override public void setVacuumLevel(float v) { vacuum = v; setChanged(); }

    /** Tick der letzten positiven Unterdruck-Versorgung. */
    @Override public long getVacuumFedTick() { return vacuumFedTick; }

    /**
     * Setzt Tick für positive Unterdruck-Versorgung.
     *
     * @param tick Tick-Wert.
     */
    @Override public void setVacuumFedTick(long tick) { vacuumFedTick = tick; }

    /**
     * Volumen der Beschleuniger-Struktur; wird bei jedem Aufruf neu ermittelt.
     *
     * @return Strukturvolumen, mindestens 0.
     */
    @Override
    public int getStructureVolume() {
        // Scanned on every call, so a ring built or broken later is picked up. No positive
        // volume is stored as -1.
        Level lvl = getLevel();
        int vol = (lvl == null) ? 0 : VacuumStructures.acceleratorVolume(lvl, getBlockPos());
        cachedVolume = (vol > 0) ? vol : -1;
        // The -1 marker is reported as 0.
        return Math.max(0, cachedVolume);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putFloat("vacuum", vacuum);
        // The last scan result is stored, -1 included.
        tag.putInt("structVolume", cachedVolume);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        vacuum = tag.getFloat("vacuum");
        // A missing key means -1, as when nothing was found.
        cachedVolume = tag.contains("structVolume") ? tag.getInt("structVolume") : -1;
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The client receives the full tag, including vacuum and structVolume.
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
