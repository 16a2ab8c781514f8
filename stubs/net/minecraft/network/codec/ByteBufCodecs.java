// Stand-in for the host's net.minecraft.network.codec.ByteBufCodecs: only what the mod calls, not the real thing.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

public interface ByteBufCodecs {
    static final StreamCodec<ByteBuf, Integer> VAR_INT = null;
    static final StreamCodec<ByteBuf, String> STRING_UTF8 = null;
}
