// Stand-in for the host's net.minecraft.network.FriendlyByteBuf: a netty ByteBuf (by delegation to the wrapped buffer) with the game's helpers.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.channels.GatheringByteChannel;
import java.nio.channels.ScatteringByteChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import io.netty.util.ByteProcessor;
import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamEncoder;
import net.minecraft.resources.ResourceLocation;

/**
 * Carries only a few of the host's helpers (it has no NBT or enum reads, for example). Its
 * chainable ByteBuf methods are declared to return ByteBuf, where the host declares
 * FriendlyByteBuf, so a helper such as writeVarInt cannot follow writeInt in one chained call
 * here.
 */
public class FriendlyByteBuf extends ByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf source) { this.buf = source; }

    // ---- the game's helpers ----

    public static BlockPos readBlockPos(ByteBuf b) { return BlockPos.of(b.readLong()); }
    public static void writeBlockPos(ByteBuf b, BlockPos pos) { b.writeLong(pos.asLong()); }
    public BlockPos readBlockPos() { return readBlockPos(buf); }
    public FriendlyByteBuf writeBlockPos(BlockPos pos) { writeBlockPos(buf, pos); return this; }

    public int readVarInt() { return VarInt.read(buf); }
    public FriendlyByteBuf writeVarInt(int v) { VarInt.write(buf, v); return this; }

    public String readUtf() { return readUtf(32767); }
    public String readUtf(int maxLength) { return Utf8String.read(buf, maxLength); }
    public FriendlyByteBuf writeUtf(String s) { return writeUtf(s, 32767); }
    public FriendlyByteBuf writeUtf(String s, int maxLength) { Utf8String.write(buf, s, maxLength); return this; }

    public ResourceLocation readResourceLocation() { return ResourceLocation.parse(readUtf()); }
    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return writeUtf(id.toString()); }

    public <T> T readNullable(StreamDecoder<? super FriendlyByteBuf, T> decoder) { return readBoolean() ? decoder.decode(this) : null; }
    public <T> void writeNullable(T value, StreamEncoder<? super FriendlyByteBuf, T> encoder) {
        writeBoolean(value != null);
        if (value != null) encoder.encode(this, value);
    }

    public <T> List<T> readList(StreamDecoder<? super FriendlyByteBuf, T> decoder) {
        int n = readVarInt();
        List<T> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) list.add(decoder.decode(this));
        return list;
    }
    public <T> void writeCollection(Collection<T> values, StreamEncoder<? super FriendlyByteBuf, T> encoder) {
        writeVarInt(values.size());
        for (T v : values) encoder.encode(this, v);
    }

    // ---- ByteBuf, delegated to the wrapped buffer ----

    @Override public int compareTo(ByteBuf buffer) { return buf.compareTo(buffer); }
    @Override public int capacity() { return buf.capacity(); }
    @Override public ByteBuf capacity(int newCapacity) { ByteBuf r = buf.capacity(newCapacity); return r == buf ? this : r; }
    @Override public int maxCapacity() { return buf.maxCapacity(); }
    @Override public ByteBufAllocator alloc() { return buf.alloc(); }
    @Override public ByteOrder order() { return buf.order(); }
    @Override public ByteBuf order(ByteOrder endianness) { ByteBuf r = buf.order(endianness); return r == buf ? this : r; }
    @Override public ByteBuf unwrap() { ByteBuf r = buf.unwrap(); return r == buf ? this : r; }
    @Override public boolean isDirect() { return buf.isDirect(); }
    @Override public boolean isReadOnly() { return buf.isReadOnly(); }
    @Override public ByteBuf asReadOnly() { ByteBuf r = buf.asReadOnly(); return r == buf ? this : r; }
    @Override public int readerIndex() { return buf.readerIndex(); }
    @Override public ByteBuf readerIndex(int readerIndex) { ByteBuf r = buf.readerIndex(readerIndex); return r == buf ? this : r; }
    @Override public int writerIndex() { return buf.writerIndex(); }
    @Override public ByteBuf writerIndex(int value) { ByteBuf r = buf.writerIndex(value); return r == buf ? this : r; }
    @Override public ByteBuf setIndex(int index, int value) { ByteBuf r = buf.setIndex(index, value); return r == buf ? this : r; }
    @Override public int readableBytes() { return buf.readableBytes(); }
    @Override public int writableBytes() { return buf.writableBytes(); }
    @Override public int maxWritableBytes() { return buf.maxWritableBytes(); }
    @Override public boolean isReadable() { return buf.isReadable(); }
    @Override public boolean isReadable(int size) { return buf.isReadable(size); }
    @Override public boolean isWritable() { return buf.isWritable(); }
    @Override public boolean isWritable(int size) { return buf.isWritable(size); }
    @Override public ByteBuf clear() { ByteBuf r = buf.clear(); return r == buf ? this : r; }
    @Override public ByteBuf markReaderIndex() { ByteBuf r = buf.markReaderIndex(); return r == buf ? this : r; }
    @Override public ByteBuf resetReaderIndex() { ByteBuf r = buf.resetReaderIndex(); return r == buf ? this : r; }
    @Override public ByteBuf markWriterIndex() { ByteBuf r = buf.markWriterIndex(); return r == buf ? this : r; }
    @Override public ByteBuf resetWriterIndex() { ByteBuf r = buf.resetWriterIndex(); return r == buf ? this : r; }
    @Override public ByteBuf discardReadBytes() { ByteBuf r = buf.discardReadBytes(); return r == buf ? this : r; }
    @Override public ByteBuf discardSomeReadBytes() { ByteBuf r = buf.discardSomeReadBytes(); return r == buf ? this : r; }
    @Override public ByteBuf ensureWritable(int minWritableBytes) { ByteBuf r = buf.ensureWritable(minWritableBytes); return r == buf ? this : r; }
    @Override public int ensureWritable(int minWritableBytes, boolean force) { return buf.ensureWritable(minWritableBytes, force); }
    @Override public boolean getBoolean(int index) { return buf.getBoolean(index); }
    @Override public byte getByte(int index) { return buf.getByte(index); }
    @Override public short getUnsignedByte(int index) { return buf.getUnsignedByte(index); }
    @Override public short getShort(int index) { return buf.getShort(index); }
    @Override public short getShortLE(int index) { return buf.getShortLE(index); }
    @Override public int getUnsignedShort(int index) { return buf.getUnsignedShort(index); }
    @Override public int getUnsignedShortLE(int index) { return buf.getUnsignedShortLE(index); }
    @Override public int getMedium(int index) { return buf.getMedium(index); }
    @Override public int getMediumLE(int index) { return buf.getMediumLE(index); }
    @Override public int getUnsignedMedium(int index) { return buf.getUnsignedMedium(index); }
    @Override public int getUnsignedMediumLE(int index) { return buf.getUnsignedMediumLE(index); }
    @Override public int getInt(int index) { return buf.getInt(index); }
    @Override public int getIntLE(int index) { return buf.getIntLE(index); }
    @Override public long getUnsignedInt(int index) { return buf.getUnsignedInt(index); }
    @Override public long getUnsignedIntLE(int index) { return buf.getUnsignedIntLE(index); }
    @Override public long getLong(int index) { return buf.getLong(index); }
    @Override public long getLongLE(int index) { return buf.getLongLE(index); }
    @Override public char getChar(int index) { return buf.getChar(index); }
    @Override public float getFloat(int index) { return buf.getFloat(index); }
    @Override public double getDouble(int index) { return buf.getDouble(index); }
    @Override public ByteBuf getBytes(int index, ByteBuf dst) { ByteBuf r = buf.getBytes(index, dst); return r == buf ? this : r; }
    @Override public ByteBuf getBytes(int index, ByteBuf dst, int length) { ByteBuf r = buf.getBytes(index, dst, length); return r == buf ? this : r; }
    @Override public ByteBuf getBytes(int index, ByteBuf dst, int dstIndex, int length) { ByteBuf r = buf.getBytes(index, dst, dstIndex, length); return r == buf ? this : r; }
    @Override public ByteBuf getBytes(int index, byte[] dst) { ByteBuf r = buf.getBytes(index, dst); return r == buf ? this : r; }
    @Override public ByteBuf getBytes(int index, byte[] dst, int dstIndex, int length) { ByteBuf r = buf.getBytes(index, dst, dstIndex, length); return r == buf ? this : r; }
    @Override public ByteBuf getBytes(int index, ByteBuffer dst) { ByteBuf r = buf.getBytes(index, dst); return r == buf ? this : r; }
    @Override public ByteBuf getBytes(int index, OutputStream out, int length) throws IOException { ByteBuf r = buf.getBytes(index, out, length); return r == buf ? this : r; }
    @Override public int getBytes(int index, GatheringByteChannel out, int length) throws IOException { return buf.getBytes(index, out, length); }
    @Override public int getBytes(int index, FileChannel out, long position, int length) throws IOException { return buf.getBytes(index, out, position, length); }
    @Override public CharSequence getCharSequence(int index, int length, Charset charset) { return buf.getCharSequence(index, length, charset); }
    @Override public ByteBuf setBoolean(int index, boolean value) { ByteBuf r = buf.setBoolean(index, value); return r == buf ? this : r; }
    @Override public ByteBuf setByte(int index, int value) { ByteBuf r = buf.setByte(index, value); return r == buf ? this : r; }
    @Override public ByteBuf setShort(int index, int value) { ByteBuf r = buf.setShort(index, value); return r == buf ? this : r; }
    @Override public ByteBuf setShortLE(int index, int value) { ByteBuf r = buf.setShortLE(index, value); return r == buf ? this : r; }
    @Override public ByteBuf setMedium(int index, int value) { ByteBuf r = buf.setMedium(index, value); return r == buf ? this : r; }
    @Override public ByteBuf setMediumLE(int index, int value) { ByteBuf r = buf.setMediumLE(index, value); return r == buf ? this : r; }
    @Override public ByteBuf setInt(int index, int value) { ByteBuf r = buf.setInt(index, value); return r == buf ? this : r; }
    @Override public ByteBuf setIntLE(int index, int value) { ByteBuf r = buf.setIntLE(index, value); return r == buf ? this : r; }
    @Override public ByteBuf setLong(int index, long value) { ByteBuf r = buf.setLong(index, value); return r == buf ? this : r; }
    @Override public ByteBuf setLongLE(int index, long value) { ByteBuf r = buf.setLongLE(index, value); return r == buf ? this : r; }
    @Override public ByteBuf setChar(int index, int value) { ByteBuf r = buf.setChar(index, value); return r == buf ? this : r; }
    @Override public ByteBuf setFloat(int index, float value) { ByteBuf r = buf.setFloat(index, value); return r == buf ? this : r; }
    @Override public ByteBuf setDouble(int index, double value) { ByteBuf r = buf.setDouble(index, value); return r == buf ? this : r; }
    @Override public ByteBuf setBytes(int index, ByteBuf src) { ByteBuf r = buf.setBytes(index, src); return r == buf ? this : r; }
    @Override public ByteBuf setBytes(int index, ByteBuf src, int length) { ByteBuf r = buf.setBytes(index, src, length); return r == buf ? this : r; }
    @Override public ByteBuf setBytes(int index, ByteBuf src, int srcIndex, int length) { ByteBuf r = buf.setBytes(index, src, srcIndex, length); return r == buf ? this : r; }
    @Override public ByteBuf setBytes(int index, byte[] src) { ByteBuf r = buf.setBytes(index, src); return r == buf ? this : r; }
    @Override public ByteBuf setBytes(int index, byte[] src, int srcIndex, int length) { ByteBuf r = buf.setBytes(index, src, srcIndex, length); return r == buf ? this : r; }
    @Override public ByteBuf setBytes(int index, ByteBuffer src) { ByteBuf r = buf.setBytes(index, src); return r == buf ? this : r; }
    @Override public int setBytes(int index, InputStream in, int length) throws IOException { return buf.setBytes(index, in, length); }
    @Override public int setBytes(int index, ScatteringByteChannel in, int length) throws IOException { return buf.setBytes(index, in, length); }
    @Override public int setBytes(int index, FileChannel in, long position, int length) throws IOException { return buf.setBytes(index, in, position, length); }
    @Override public ByteBuf setZero(int index, int value) { ByteBuf r = buf.setZero(index, value); return r == buf ? this : r; }
    @Override public int setCharSequence(int index, CharSequence sequence, Charset charset) { return buf.setCharSequence(index, sequence, charset); }
    @Override public boolean readBoolean() { return buf.readBoolean(); }
    @Override public byte readByte() { return buf.readByte(); }
    @Override public short readUnsignedByte() { return buf.readUnsignedByte(); }
    @Override public short readShort() { return buf.readShort(); }
    @Override public short readShortLE() { return buf.readShortLE(); }
    @Override public int readUnsignedShort() { return buf.readUnsignedShort(); }
    @Override public int readUnsignedShortLE() { return buf.readUnsignedShortLE(); }
    @Override public int readMedium() { return buf.readMedium(); }
    @Override public int readMediumLE() { return buf.readMediumLE(); }
    @Override public int readUnsignedMedium() { return buf.readUnsignedMedium(); }
    @Override public int readUnsignedMediumLE() { return buf.readUnsignedMediumLE(); }
    @Override public int readInt() { return buf.readInt(); }
    @Override public int readIntLE() { return buf.readIntLE(); }
    @Override public long readUnsignedInt() { return buf.readUnsignedInt(); }
    @Override public long readUnsignedIntLE() { return buf.readUnsignedIntLE(); }
    @Override public long readLong() { return buf.readLong(); }
    @Override public long readLongLE() { return buf.readLongLE(); }
    @Override public char readChar() { return buf.readChar(); }
    @Override public float readFloat() { return buf.readFloat(); }
    @Override public double readDouble() { return buf.readDouble(); }
    @Override public ByteBuf readBytes(int length) { ByteBuf r = buf.readBytes(length); return r == buf ? this : r; }
    @Override public ByteBuf readSlice(int length) { ByteBuf r = buf.readSlice(length); return r == buf ? this : r; }
    @Override public ByteBuf readRetainedSlice(int length) { ByteBuf r = buf.readRetainedSlice(length); return r == buf ? this : r; }
    @Override public ByteBuf readBytes(ByteBuf dst) { ByteBuf r = buf.readBytes(dst); return r == buf ? this : r; }
    @Override public ByteBuf readBytes(ByteBuf dst, int length) { ByteBuf r = buf.readBytes(dst, length); return r == buf ? this : r; }
    @Override public ByteBuf readBytes(ByteBuf dst, int dstIndex, int length) { ByteBuf r = buf.readBytes(dst, dstIndex, length); return r == buf ? this : r; }
    @Override public ByteBuf readBytes(byte[] dst) { ByteBuf r = buf.readBytes(dst); return r == buf ? this : r; }
    @Override public ByteBuf readBytes(byte[] dst, int dstIndex, int length) { ByteBuf r = buf.readBytes(dst, dstIndex, length); return r == buf ? this : r; }
    @Override public ByteBuf readBytes(ByteBuffer dst) { ByteBuf r = buf.readBytes(dst); return r == buf ? this : r; }
    @Override public ByteBuf readBytes(OutputStream out, int length) throws IOException { ByteBuf r = buf.readBytes(out, length); return r == buf ? this : r; }
    @Override public int readBytes(GatheringByteChannel out, int length) throws IOException { return buf.readBytes(out, length); }
    @Override public CharSequence readCharSequence(int length, Charset charset) { return buf.readCharSequence(length, charset); }
    @Override public int readBytes(FileChannel out, long position, int length) throws IOException { return buf.readBytes(out, position, length); }
    @Override public ByteBuf skipBytes(int length) { ByteBuf r = buf.skipBytes(length); return r == buf ? this : r; }
    @Override public ByteBuf writeBoolean(boolean value) { ByteBuf r = buf.writeBoolean(value); return r == buf ? this : r; }
    @Override public ByteBuf writeByte(int value) { ByteBuf r = buf.writeByte(value); return r == buf ? this : r; }
    @Override public ByteBuf writeShort(int value) { ByteBuf r = buf.writeShort(value); return r == buf ? this : r; }
    @Override public ByteBuf writeShortLE(int value) { ByteBuf r = buf.writeShortLE(value); return r == buf ? this : r; }
    @Override public ByteBuf writeMedium(int value) { ByteBuf r = buf.writeMedium(value); return r == buf ? this : r; }
    @Override public ByteBuf writeMediumLE(int value) { ByteBuf r = buf.writeMediumLE(value); return r == buf ? this : r; }
    @Override public ByteBuf writeInt(int value) { ByteBuf r = buf.writeInt(value); return r == buf ? this : r; }
    @Override public ByteBuf writeIntLE(int value) { ByteBuf r = buf.writeIntLE(value); return r == buf ? this : r; }
    @Override public ByteBuf writeLong(long value) { ByteBuf r = buf.writeLong(value); return r == buf ? this : r; }
    @Override public ByteBuf writeLongLE(long value) { ByteBuf r = buf.writeLongLE(value); return r == buf ? this : r; }
    @Override public ByteBuf writeChar(int value) { ByteBuf r = buf.writeChar(value); return r == buf ? this : r; }
    @Override public ByteBuf writeFloat(float value) { ByteBuf r = buf.writeFloat(value); return r == buf ? this : r; }
    @Override public ByteBuf writeDouble(double value) { ByteBuf r = buf.writeDouble(value); return r == buf ? this : r; }
    @Override public ByteBuf writeBytes(ByteBuf src) { ByteBuf r = buf.writeBytes(src); return r == buf ? this : r; }
    @Override public ByteBuf writeBytes(ByteBuf src, int length) { ByteBuf r = buf.writeBytes(src, length); return r == buf ? this : r; }
    @Override public ByteBuf writeBytes(ByteBuf src, int srcIndex, int length) { ByteBuf r = buf.writeBytes(src, srcIndex, length); return r == buf ? this : r; }
    @Override public ByteBuf writeBytes(byte[] src) { ByteBuf r = buf.writeBytes(src); return r == buf ? this : r; }
    @Override public ByteBuf writeBytes(byte[] src, int srcIndex, int length) { ByteBuf r = buf.writeBytes(src, srcIndex, length); return r == buf ? this : r; }
    @Override public ByteBuf writeBytes(ByteBuffer src) { ByteBuf r = buf.writeBytes(src); return r == buf ? this : r; }
    @Override public int writeBytes(InputStream in, int length) throws IOException { return buf.writeBytes(in, length); }
    @Override public int writeBytes(ScatteringByteChannel in, int length) throws IOException { return buf.writeBytes(in, length); }
    @Override public int writeBytes(FileChannel in, long position, int length) throws IOException { return buf.writeBytes(in, position, length); }
    @Override public ByteBuf writeZero(int value) { ByteBuf r = buf.writeZero(value); return r == buf ? this : r; }
    @Override public int writeCharSequence(CharSequence sequence, Charset charset) { return buf.writeCharSequence(sequence, charset); }
    @Override public int indexOf(int fromIndex, int toIndex, byte value) { return buf.indexOf(fromIndex, toIndex, value); }
    @Override public int bytesBefore(byte value) { return buf.bytesBefore(value); }
    @Override public int bytesBefore(int length, byte value) { return buf.bytesBefore(length, value); }
    @Override public int bytesBefore(int index, int length, byte value) { return buf.bytesBefore(index, length, value); }
    @Override public int forEachByte(ByteProcessor processor) { return buf.forEachByte(processor); }
    @Override public int forEachByte(int index, int length, ByteProcessor processor) { return buf.forEachByte(index, length, processor); }
    @Override public int forEachByteDesc(ByteProcessor processor) { return buf.forEachByteDesc(processor); }
    @Override public int forEachByteDesc(int index, int length, ByteProcessor processor) { return buf.forEachByteDesc(index, length, processor); }
    @Override public ByteBuf copy() { ByteBuf r = buf.copy(); return r == buf ? this : r; }
    @Override public ByteBuf copy(int index, int length) { ByteBuf r = buf.copy(index, length); return r == buf ? this : r; }
    @Override public ByteBuf slice() { ByteBuf r = buf.slice(); return r == buf ? this : r; }
    @Override public ByteBuf retainedSlice() { ByteBuf r = buf.retainedSlice(); return r == buf ? this : r; }
    @Override public ByteBuf slice(int index, int length) { ByteBuf r = buf.slice(index, length); return r == buf ? this : r; }
    @Override public ByteBuf retainedSlice(int index, int length) { ByteBuf r = buf.retainedSlice(index, length); return r == buf ? this : r; }
    @Override public ByteBuf duplicate() { ByteBuf r = buf.duplicate(); return r == buf ? this : r; }
    @Override public ByteBuf retainedDuplicate() { ByteBuf r = buf.retainedDuplicate(); return r == buf ? this : r; }
    @Override public int nioBufferCount() { return buf.nioBufferCount(); }
    @Override public ByteBuffer nioBuffer() { return buf.nioBuffer(); }
    @Override public ByteBuffer nioBuffer(int index, int length) { return buf.nioBuffer(index, length); }
    @Override public ByteBuffer internalNioBuffer(int index, int length) { return buf.internalNioBuffer(index, length); }
    @Override public ByteBuffer[] nioBuffers() { return buf.nioBuffers(); }
    @Override public ByteBuffer[] nioBuffers(int index, int length) { return buf.nioBuffers(index, length); }
    @Override public boolean hasArray() { return buf.hasArray(); }
    @Override public byte[] array() { return buf.array(); }
    @Override public int arrayOffset() { return buf.arrayOffset(); }
    @Override public boolean hasMemoryAddress() { return buf.hasMemoryAddress(); }
    @Override public long memoryAddress() { return buf.memoryAddress(); }
    @Override public String toString(Charset charset) { return buf.toString(charset); }
    @Override public String toString(int index, int length, Charset charset) { return buf.toString(index, length, charset); }
    @Override public int hashCode() { return buf.hashCode(); }
    @Override public boolean equals(Object obj) { return buf.equals(obj); }
    @Override public String toString() { return buf.toString(); }
    @Override public ByteBuf retain(int increment) { ByteBuf r = buf.retain(increment); return r == buf ? this : r; }
    @Override public ByteBuf retain() { ByteBuf r = buf.retain(); return r == buf ? this : r; }
    @Override public ByteBuf touch() { ByteBuf r = buf.touch(); return r == buf ? this : r; }
    @Override public ByteBuf touch(Object hint) { ByteBuf r = buf.touch(hint); return r == buf ? this : r; }
    @Override public int refCnt() { return buf.refCnt(); }
    @Override public boolean release() { return buf.release(); }
    @Override public boolean release(int decrement) { return buf.release(decrement); }
}
