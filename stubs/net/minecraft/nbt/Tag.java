// Stand-in for the host's net.minecraft.nbt.Tag: only what the mod calls, not the real thing.
package net.minecraft.nbt;


public interface Tag {
    static final byte TAG_COMPOUND = 0;
    static final byte TAG_INT = 0;
}
