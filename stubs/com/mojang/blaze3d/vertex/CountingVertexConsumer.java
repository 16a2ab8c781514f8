// Stand-in only (no host counterpart): a VertexConsumer that draws nothing and counts the vertices it was given.
package com.mojang.blaze3d.vertex;

public class CountingVertexConsumer implements VertexConsumer {
    public int vertices;

    public VertexConsumer addVertex(float x, float y, float z) { vertices++; return this; }
    public VertexConsumer setColor(int r, int g, int b, int a) { return this; }
    public VertexConsumer setUv(float u, float v) { return this; }
    public VertexConsumer setUv1(int u, int v) { return this; }
    public VertexConsumer setUv2(int u, int v) { return this; }
    public VertexConsumer setNormal(float x, float y, float z) { return this; }
}
