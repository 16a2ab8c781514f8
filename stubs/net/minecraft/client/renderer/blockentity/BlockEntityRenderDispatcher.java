// Stand-in for the host's net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher: only what the mod calls, not the real thing.
package net.minecraft.client.renderer.blockentity;


public class BlockEntityRenderDispatcher {
}
