// Stand-in for the host's net.minecraft.world.level.block.entity.BlockEntity: only what the mod calls, not the real thing.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.Level;
import net.minecraft.network.protocol.Packet;

public abstract class BlockEntity {
    public Level level;
    public BlockPos worldPosition;
    public BlockEntity(BlockEntityType<?> a0, BlockPos a1, BlockState a2) {}
    protected BlockEntity() {}
    public BlockPos getBlockPos() { return null; }
    public BlockState getBlockState() { return null; }
    public CompoundTag getUpdateTag(HolderLookup.Provider a0) { return null; }
    public CompoundTag saveWithoutMetadata(HolderLookup.Provider a0) { return null; }
    public Level getLevel() { return null; }
    public Packet<ClientGamePacketListener> getUpdatePacket() { return null; }
    public boolean isRemoved() { return false; }
    protected void loadAdditional(CompoundTag a0, HolderLookup.Provider a1) {}
    protected void saveAdditional(CompoundTag a0, HolderLookup.Provider a1) {}
    public void onLoad() {}
    public void setChanged() {}
    public void setRemoved() {}
}
