// Stand-in for the host's net.minecraft.server.level.ServerLevel: the server's level; mirrors placed states and block-entity data to its ClientLevel.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.core.particles.ParticleOptions;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();
    private ClientLevel clientMirror;
    /** Stand-in: number of particles asked for through sendParticles. */
    public int particlesSent;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() { return server; }

    @Override
    public List<ServerPlayer> players() { return players; }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particlesSent += count;
        return players.isEmpty() ? 0 : count;
    }

    /** Stand-in: the client level that sees this level; gets every stored state and block entity now. */
    public void setClientMirror(ClientLevel client) {
        this.clientMirror = client;
        if (client == null) return;
        client.setStandInServer(server);
        for (Map.Entry<BlockPos, BlockState> e : new ArrayList<>(states.entrySet())) client.setBlock(e.getKey(), e.getValue(), 16);
        for (BlockEntity be : standInBlockEntities()) {
            BlockEntity cbe = client.getBlockEntity(be.getBlockPos());
            if (cbe != null) cbe.handleUpdateTag(be.getUpdateTag(registryAccess()), client.registryAccess());
        }
    }

    public ClientLevel getClientMirror() { return clientMirror; }

    /** Sends the state, and the block entity's update packet, to the client mirror. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (clientMirror == null) return;
        clientMirror.setBlock(pos, getBlockState(pos), 16);
        BlockEntity be = getBlockEntity(pos);
        BlockEntity cbe = clientMirror.getBlockEntity(pos);
        if (be == null || cbe == null) return;
        Packet<?> packet = be.getUpdatePacket();
        if (packet instanceof ClientboundBlockEntityDataPacket data) cbe.onDataPacket(null, data, clientMirror.registryAccess());
    }

    /** Stand-in tick: the level tick, then open menus send their changes to the client menus. */
    @Override
    public void tick() {
        super.tick();
        for (ServerPlayer p : new ArrayList<>(players)) p.standInTickMenu();
    }
}
