// Stand-in for the host's com.mojang.blaze3d.platform.NativeImage: pixels in a Java array.
package com.mojang.blaze3d.platform;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setPixelRGBA(int x, int y, int abgrColor) { pixels[y * width + x] = abgrColor; }
    /**
     * Does nothing here, unlike the game's class, which frees its native memory.
     */
    @Override public void close() {}
}
