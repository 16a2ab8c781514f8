// Stand-in for the host's net.minecraft.world.level.GameType: the game modes.
package net.minecraft.world.level;


public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public boolean isCreative() { return this == CREATIVE; }
}
