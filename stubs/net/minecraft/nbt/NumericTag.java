// Stand-in for the host's net.minecraft.nbt.NumericTag: only what the mod calls, not the real thing.
package net.minecraft.nbt;


public abstract class NumericTag implements Tag {
    public long getAsLong() { return 0; }
}
