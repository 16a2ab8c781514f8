// Stand-in for the host's net.minecraft.client.renderer.RenderType: only what the mod calls, not the real thing.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderType {
    public static RenderType debugFilledBox() { return null; }
    public static RenderType entityTranslucent(ResourceLocation a0) { return null; }
    public static RenderType entityTranslucentCull(ResourceLocation a0) { return null; }
    public static RenderType translucent() { return null; }
}
