// Stand-in for the host's net.minecraft.nbt.CompoundTag: only what the mod calls, not the real thing.
package net.minecraft.nbt;


public class CompoundTag implements Tag {
    public CompoundTag() {}
    public CompoundTag copy() { return null; }
    public CompoundTag getCompound(String a0) { return null; }
    public ListTag getList(String a0, int a1) { return null; }
    public String getString(String a0) { return null; }
    public Tag get(String a0) { return null; }
    public Tag put(String a0, Tag a1) { return null; }
    public boolean contains(String a0) { return false; }
    public boolean contains(String a0, int a1) { return false; }
    public boolean getBoolean(String a0) { return false; }
    public double getDouble(String a0) { return 0d; }
    public float getFloat(String a0) { return 0f; }
    public int getInt(String a0) { return 0; }
    public int[] getIntArray(String a0) { return null; }
    public long getLong(String a0) { return 0; }
    public void putBoolean(String a0, boolean a1) {}
    public void putDouble(String a0, double a1) {}
    public void putFloat(String a0, float a1) {}
    public void putInt(String a0, int a1) {}
    public void putIntArray(String a0, int... a1) {}
    public void putLong(String a0, long a1) {}
    public void putString(String a0, String a1) {}
    public void remove(String a0) {}
}
