package de.drarovel.overdrive.antimatter;

import net.minecraft.network.chat.Component;

/** Verkabelungs-Modus einer einzelnen Seite einer Antimaterie-Pipe. */
public enum PipeSideMode {
    /** Weder automatisch senden noch ziehen. */
    NORMAL("normal"),
    /** Automatisch verfuegbare Antimaterie aus dem Puffer ausschieben. */
    PUSH("push"),
    /** Automatisch fremde Antimaterie aus benachbarten Tanks ziehen. */
    PULL("pull"),
    /** Seite komplett deaktiviert — keine Verbindung, kein Transfer. */
    DISABLED("disabled");

    /**
     * This name serves as both the serialised form and the translation key suffix, e.g. PUSH uses
     * pipe_mode.overdrive.push.
     */
    private final String name;

    PipeSideMode(String name) {
        this.name = name;
    }

    /** Serialisierter Name. */
    public String getSerializedName() {
        return name;
    }

    /** Naechster Modus im Zyklus. */
    public PipeSideMode next() {
        // Cycle is NORMAL, PUSH, PULL, DISABLED, then NORMAL again. previous() must stay its exact
        // inverse.
        return switch (this) {
            case NORMAL   -> PUSH;
            case PUSH     -> PULL;
            case PULL     -> DISABLED;
            case DISABLED -> NORMAL;
        };
    }

    /** Vorheriger Modus im Zyklus. */
    public PipeSideMode previous() {
        return switch (this) {
            case NORMAL   -> DISABLED;
            case PUSH     -> NORMAL;
            case PULL     -> PUSH;
            case DISABLED -> PULL;
        };
    }

    /** Uebersetzter Anzeigename. */
    public Component displayName() {
        return Component.translatable("pipe_mode.overdrive." + name);
    }
}
