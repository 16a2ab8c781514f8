package de.drarovel.overdrive.antimatter;

/**
 * Marker for blocks that antimatter pipes can connect to.
 */
public interface IAntimatterPort {
    /**
     * Implementers may override this to refuse connections.
     */
    default boolean canConnectAntimatter() {
        return true;
    }
}
