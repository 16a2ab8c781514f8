// Stand-in for the host's net.minecraft.world.level.levelgen.GenerationStep: only what the mod calls, not the real thing.
package net.minecraft.world.level.levelgen;


public class GenerationStep {

    public enum Decoration {
        UNDERGROUND_ORES;
    }
}
