// Stand-in for the host's net.minecraft.client.renderer.block.model.BakedQuad: only what the mod calls, not the real thing.
package net.minecraft.client.renderer.block.model;


public class BakedQuad {
}
