// Stand-in for the host's net.minecraft.world.level.GameType: only what the mod calls, not the real thing.
package net.minecraft.world.level;


public enum GameType {
    CREATIVE;
}
