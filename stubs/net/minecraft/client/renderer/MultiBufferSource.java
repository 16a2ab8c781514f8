// Stand-in for the host's net.minecraft.client.renderer.MultiBufferSource: only what the mod calls, not the real thing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    default VertexConsumer getBuffer(RenderType a0) { return null; }
}
