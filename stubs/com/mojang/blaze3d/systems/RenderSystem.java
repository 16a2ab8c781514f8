// Stand-in for the host's com.mojang.blaze3d.systems.RenderSystem: no GPU, so these do nothing.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void disableBlend() {}
    public static void enableBlend() {}
    public static void setShaderColor(float a0, float a1, float a2, float a3) {}
}
