// Stand-in for the host's net.minecraft.client.renderer.texture.TextureManager: only what the mod calls, not the real thing.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    public void register(ResourceLocation a0, AbstractTexture a1) {}
}
