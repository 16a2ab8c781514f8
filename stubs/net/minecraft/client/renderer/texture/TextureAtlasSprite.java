// Stand-in for the host's net.minecraft.client.renderer.texture.TextureAtlasSprite: only what the mod calls, not the real thing.
package net.minecraft.client.renderer.texture;


public class TextureAtlasSprite {
}
