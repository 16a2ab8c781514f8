// Stand-in for the host's net.minecraft.network.Utf8String: length-prefixed UTF-8 strings on a ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public class Utf8String {
    public static String read(ByteBuf buf, int maxLength) {
        int len = VarInt.read(buf);
        // Bad lengths throw IllegalArgumentException in this stub, where the host throws netty's
        // DecoderException (EncoderException when writing).
        if (len > maxLength * 3 || len < 0) throw new IllegalArgumentException("String too long: " + len + " bytes");
        byte[] bytes = new byte[len];
        buf.readBytes(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalArgumentException("String too long: " + s.length() + " > " + maxLength);
        return s;
    }

    public static void write(ByteBuf buf, CharSequence s, int maxLength) {
        if (s.length() > maxLength) throw new IllegalArgumentException("String too long: " + s.length() + " > " + maxLength);
        byte[] bytes = s.toString().getBytes(StandardCharsets.UTF_8);
        VarInt.write(buf, bytes.length);
        buf.writeBytes(bytes);
    }
}
