// Stand-in for the host's net.minecraft.network.protocol.game.ClientGamePacketListener: only what the mod calls, not the real thing.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener extends net.minecraft.network.PacketListener {}
