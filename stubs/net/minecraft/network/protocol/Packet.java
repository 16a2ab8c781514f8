// Stand-in for the host's net.minecraft.network.protocol.Packet: only what the mod calls, not the real thing.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
