// Stand-in for the host's net.minecraft.network.PacketListener: only what the mod calls, not the real thing.
package net.minecraft.network;

public interface PacketListener {}
