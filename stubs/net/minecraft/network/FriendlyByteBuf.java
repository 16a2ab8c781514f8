// Stand-in for the host's net.minecraft.network.FriendlyByteBuf: only what the mod calls, not the real thing.
package net.minecraft.network;

import net.minecraft.core.BlockPos;
import io.netty.buffer.ByteBuf;
import java.util.Collection;
import java.util.List;
import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamEncoder;

public abstract class FriendlyByteBuf extends ByteBuf {
    public <T> List<T> readList(StreamDecoder<? super FriendlyByteBuf, T> a0) { return null; }
    public <T> T readNullable(StreamDecoder<? super FriendlyByteBuf, T> a0) { return null; }
    public <T> void writeCollection(Collection<T> a0, StreamEncoder<? super FriendlyByteBuf, T> a1) {}
    public <T> void writeNullable(T a0, StreamEncoder<? super FriendlyByteBuf, T> a1) {}
    public BlockPos readBlockPos() { return null; }
    public FriendlyByteBuf writeBlockPos(BlockPos a0) { return null; }
    public FriendlyByteBuf writeUtf(String a0) { return null; }
    public FriendlyByteBuf writeUtf(String a0, int a1) { return null; }
    public FriendlyByteBuf writeVarInt(int a0) { return null; }
    public String readUtf(int a0) { return null; }
    public int readVarInt() { return 0; }
}
