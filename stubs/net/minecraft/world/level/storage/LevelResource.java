// Stand-in for the host's net.minecraft.world.level.storage.LevelResource: only what the mod calls, not the real thing.
package net.minecraft.world.level.storage;


public class LevelResource {
    public static final LevelResource ROOT = null;
}
