// Stand-in for the host's net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket: a block entity's position, type and update tag.
package net.minecraft.network.protocol.game;

import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.network.protocol.Packet;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final BlockPos pos;
    private final BlockEntityType<?> type;
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(BlockPos pos, BlockEntityType<?> type, CompoundTag tag) {
        this.pos = pos;
        this.type = type;
        this.tag = tag;
    }

    public static ClientboundBlockEntityDataPacket create(BlockEntity be, BiFunction<BlockEntity, HolderLookup.Provider, CompoundTag> getter) {
        // Without a level this falls back to HolderLookup.Provider.STANDIN, unlike the host, where
        // create reads the registries from the block entity's level directly.
        HolderLookup.Provider provider = be.getLevel() != null ? be.getLevel().registryAccess() : HolderLookup.Provider.STANDIN;
        CompoundTag tag = getter.apply(be, provider);
        return new ClientboundBlockEntityDataPacket(be.getBlockPos(), be.getType(), tag == null ? new CompoundTag() : tag);
    }

    public static ClientboundBlockEntityDataPacket create(BlockEntity be) {
        return create(be, BlockEntity::getUpdateTag);
    }

    public BlockPos getPos() { return pos; }
    public BlockEntityType<?> getType() { return type; }
    public CompoundTag getTag() { return tag; }
}
