// Stand-in for the host's net.minecraft.client.renderer.texture.AbstractTexture: only what the mod calls, not the real thing.
package net.minecraft.client.renderer.texture;


public abstract class AbstractTexture {
}
