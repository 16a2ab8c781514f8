// Stand-in for the host's net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket: only what the mod calls, not the real thing.
package net.minecraft.network.protocol.game;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.Packet;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    public static ClientboundBlockEntityDataPacket create(BlockEntity a0) { return null; }
}
