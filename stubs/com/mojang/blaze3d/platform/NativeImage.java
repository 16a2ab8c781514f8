// Stand-in for the host's com.mojang.blaze3d.platform.NativeImage: only what the mod calls, not the real thing.
package com.mojang.blaze3d.platform;


public class NativeImage {
    public void setPixelRGBA(int a0, int a1, int a2) {}
}
