// Stand-in for the host's net.minecraft.core.BlockPos: only what the mod calls, not the real thing.
package net.minecraft.core;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final StreamCodec<ByteBuf, BlockPos> STREAM_CODEC = null;
    public BlockPos(int a0, int a1, int a2) {}
    protected BlockPos() {}
    public BlockPos above(int a0) { return null; }
    public BlockPos below() { return null; }
    public BlockPos immutable() { return null; }
    public BlockPos offset(int a0, int a1, int a2) { return null; }
    public BlockPos relative(Direction a0) { return null; }
    public BlockPos relative(Direction a0, int a1) { return null; }
    public BlockPos subtract(Vec3i a0) { return null; }
    public Vec3 getCenter() { return null; }
    public long asLong() { return 0; }
    public static BlockPos of(long a0) { return null; }
}
