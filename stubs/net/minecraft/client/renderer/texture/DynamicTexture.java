// Stand-in for the host's net.minecraft.client.renderer.texture.DynamicTexture: a NativeImage; upload() only counts.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private final NativeImage pixels;
    public int uploads;

    public DynamicTexture(int width, int height, boolean useCalloc) { this.pixels = new NativeImage(width, height, useCalloc); }
    public NativeImage getPixels() { return pixels; }
    /**
     * Only counts calls here; no pixels reach the GPU as in the real texture.
     */
    public void upload() { uploads++; }
}
