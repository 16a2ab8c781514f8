/*
 * Three modes cycled in declaration order, each with a key that builds its translation key;
 * fromKey maps any unknown key back to IDLE.
 */
package de.drarovel.overdrive.block.annihilation;

import net.minecraft.network.chat.Component;

public enum DumpMode {
    IDLE("idle"),

    DUMP("dump"),

    DUMP_EXCESS("dump_excess");

    private final String key;

    DumpMode(String key) { this.key = key; }

    public String key() { return key; }

    public DumpMode next() {
        DumpMode[] vals = values();
        // Wraps around: DUMP_EXCESS has ordinal 2, and 3 % 3 = 0 gives IDLE.
        return vals[(ordinal() + 1) % vals.length];
    }

    public Component displayName() {
        return Component.translatable("dumpmode.overdrive." + key);
    }

    public static DumpMode fromKey(String key) {
        for (DumpMode m : values()) {
            if (m.key.equals(key)) return m;
        }
        return IDLE;
    }
}
