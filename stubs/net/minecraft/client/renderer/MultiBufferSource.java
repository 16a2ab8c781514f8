// Stand-in for the host's net.minecraft.client.renderer.MultiBufferSource: hands out a vertex consumer per render type.
// BufferSource (stand-in) hands out counting consumers, so a test can see how many vertices each layer got.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.CountingVertexConsumer;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.LinkedHashMap;
import java.util.Map;

@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, CountingVertexConsumer> buffers = new LinkedHashMap<>();

        public BufferSource() {}

        public VertexConsumer getBuffer(RenderType type) { return buffers.computeIfAbsent(type, t -> new CountingVertexConsumer()); }

        /** Stand-in: vertices given per render type so far. */
        public int vertexCount(RenderType type) { CountingVertexConsumer c = buffers.get(type); return c == null ? 0 : c.vertices; }

        /** Stand-in: all vertices given so far. */
        public int vertexCount() { return buffers.values().stream().mapToInt(c -> c.vertices).sum(); }

        public Map<RenderType, CountingVertexConsumer> buffers() { return buffers; }

        public void endBatch() {}
        public void endBatch(RenderType type) {}
    }
}
