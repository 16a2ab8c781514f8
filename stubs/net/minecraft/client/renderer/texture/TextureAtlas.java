// Stand-in for the host's net.minecraft.client.renderer.texture.TextureAtlas: only what the mod calls, not the real thing.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas extends AbstractTexture {
    public static final ResourceLocation LOCATION_BLOCKS = null;
}
