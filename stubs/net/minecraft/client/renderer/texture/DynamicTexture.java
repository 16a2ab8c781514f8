// Stand-in for the host's net.minecraft.client.renderer.texture.DynamicTexture: only what the mod calls, not the real thing.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    public DynamicTexture(int a0, int a1, boolean a2) {}
    protected DynamicTexture() {}
    public NativeImage getPixels() { return null; }
    public void upload() {}
}
