// Stand-in for the host's net.minecraft.network.VarInt: variable-length ints on a ByteBuf (7 bits a byte).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class VarInt {
    /**
     * This stub reads up to ten bytes and cuts the result to an int, whereas the host rejects a
     * VarInt longer than five bytes.
     */
    public static int read(ByteBuf buf) { return (int) readLong(buf); }

    public static ByteBuf write(ByteBuf buf, int value) { return writeLong(buf, value & 0xFFFFFFFFL); }

    public static long readLong(ByteBuf buf) {
        long v = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 70) throw new RuntimeException("VarInt too big");
            byte b = buf.readByte();
            v |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return v;
        }
    }

    public static ByteBuf writeLong(ByteBuf buf, long value) {
        while ((value & ~0x7FL) != 0) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte((int) value);
        return buf;
    }
}
