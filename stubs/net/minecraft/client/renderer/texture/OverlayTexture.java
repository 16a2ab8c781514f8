// Stand-in for the host's net.minecraft.client.renderer.texture.OverlayTexture: only what the mod calls, not the real thing.
package net.minecraft.client.renderer.texture;


public class OverlayTexture {
    public static final int NO_OVERLAY = 0;
}
