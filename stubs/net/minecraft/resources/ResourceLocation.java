// Stand-in for the host's net.minecraft.resources.ResourceLocation: only what the mod calls, not the real thing.
package net.minecraft.resources;

import io.netty.buffer.ByteBuf;
import com.mojang.serialization.Codec;
import net.minecraft.network.codec.StreamCodec;

public class ResourceLocation {
    public static final Codec<ResourceLocation> CODEC = null;
    public static final StreamCodec<ByteBuf, ResourceLocation> STREAM_CODEC = null;
    public String getPath() { return null; }
    public static ResourceLocation fromNamespaceAndPath(String a0, String a1) { return null; }
    public static ResourceLocation parse(String a0) { return null; }
    public static ResourceLocation tryParse(String a0) { return null; }
    public static ResourceLocation withDefaultNamespace(String a0) { return null; }
}
