// Stand-in for the host's net.minecraft.world.InteractionHand: only what the mod calls, not the real thing.
package net.minecraft.world;


public enum InteractionHand {
    ;
}
