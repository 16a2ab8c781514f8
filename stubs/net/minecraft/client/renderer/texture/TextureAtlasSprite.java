// Stand-in for the host's net.minecraft.client.renderer.texture.TextureAtlasSprite: a sprite without pixels.
package net.minecraft.client.renderer.texture;

public class TextureAtlasSprite {
    public TextureAtlasSprite() {}
}
