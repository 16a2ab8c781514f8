// Stand-in for the host's net.minecraft.network.codec.StreamEncoder: only what the mod calls, not the real thing.
package net.minecraft.network.codec;


public interface StreamEncoder<O, T> {
    void encode(O output, T value);
}
