// Stand-in for the host's net.minecraft.util.StringRepresentable: only what the mod calls, not the real thing.
package net.minecraft.util;


public interface StringRepresentable {
    default String getSerializedName() { return null; }
}
