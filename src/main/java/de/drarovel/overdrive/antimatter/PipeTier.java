package de.drarovel.overdrive.antimatter;

import de.drarovel.overdrive.config.ODConfig;

/** Stufe fuer Antimaterie-Pipes; bestimmt Transferrate und Puffer-Kapazitaet. */
public enum PipeTier {
    /** Niedrigste Stufe. */
    BASIC("basic", 0xFF4CE04C),
    ADVANCED("advanced", 0xFFFF4030),
    ELITE("elite", 0xFF2E8BFF),
    /** Hoechste Stufe. */
    ULTIMATE("ultimate", 0xFFC13BFF);

    private final String id;
    private final int color;

    PipeTier(String id, int color) {
        this.id = id;
        this.color = color;
    }

    /** Id dieses Tiers. */
    public String getId() {
        return id;
    }

    /** ARGB-Farbwert fuer die Pipe-Textur-Tinting. */
    public int getColor() {
        return color;
    }

    /** Transferrate — direkt aus der Config gelesen. */
    public int getTransferRate() {
        // Read from the config on every call, not cached, so rate and buffer always follow the
        // current config value.
        return switch (this) {
            case BASIC    -> ODConfig.ANTIMATTER_PIPE_BASIC_RATE.get();
            case ADVANCED -> ODConfig.ANTIMATTER_PIPE_ADVANCED_RATE.get();
            case ELITE    -> ODConfig.ANTIMATTER_PIPE_ELITE_RATE.get();
            case ULTIMATE -> ODConfig.ANTIMATTER_PIPE_ULTIMATE_RATE.get();
        };
    }

    /** Puffer-Kapazitaet: 4x Transferrate, mindestens 1. */
    public int getBufferCapacity() {
        // Example: rate 250 gives a buffer of 1000. A rate of 0 or below still gives a buffer of
        // 1.
        return Math.max(1, getTransferRate() * 4);
    }

    /** Loest einen [PipeTier] aus seiner Id auf; Fallback auf [#BASIC]. */
    public static PipeTier byId(String id) {
        // Unknown or null ids fall back to BASIC instead of failing.
        for (PipeTier t : values()) {
            if (t.id.equals(id)) return t;
        }
        return BASIC;
    }
}
