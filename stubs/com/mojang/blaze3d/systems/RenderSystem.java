// Stand-in for the host's com.mojang.blaze3d.systems.RenderSystem: no GPU, so these do nothing.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void disableBlend() {}
    public static void enableBlend() {}
    public static void setShaderColor(float red, float green, float blue, float alpha) {}
}
