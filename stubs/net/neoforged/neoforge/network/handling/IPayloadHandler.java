// Stand-in for the host's net.neoforged.neoforge.network.handling.IPayloadHandler: only what the mod calls, not the real thing.
package net.neoforged.neoforge.network.handling;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public interface IPayloadHandler<T extends CustomPacketPayload> {
    void handle(T a0, IPayloadContext a1);
}
