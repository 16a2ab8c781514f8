// Stand-in for the host's net.minecraft.client.renderer.texture.TextureManager: textures by id (nothing uploaded).
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    public void register(ResourceLocation path, AbstractTexture texture) { textures.put(path, texture); }
}
