// Stand-in for the host's net.minecraft.network.codec.StreamDecoder: only what the mod calls, not the real thing.
package net.minecraft.network.codec;


public interface StreamDecoder<I, T> {
    T decode(I input);
}
