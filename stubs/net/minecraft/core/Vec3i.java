// Stand-in for the host's net.minecraft.core.Vec3i: only what the mod calls, not the real thing.
package net.minecraft.core;


public class Vec3i {
    public int getX() { return 0; }
    public int getY() { return 0; }
    public int getZ() { return 0; }
}
