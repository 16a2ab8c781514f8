// Stand-in for the host's net.minecraft.world.InteractionResult: only what the mod calls, not the real thing.
package net.minecraft.world;


public enum InteractionResult {
    SUCCESS;
}
