// Stand-in for the host's net.minecraft.world.ItemInteractionResult: only what the mod calls, not the real thing.
package net.minecraft.world;


public enum ItemInteractionResult {
    PASS_TO_DEFAULT_BLOCK_INTERACTION, SUCCESS;
}
