// Stand-in for the host's net.minecraft.nbt.ListTag: only what the mod calls, not the real thing.
package net.minecraft.nbt;


public class ListTag implements Tag {
    public ListTag() {}
    public CompoundTag getCompound(int a0) { return null; }
    public boolean add(Tag a0) { return false; }
    public int size() { return 0; }
}
