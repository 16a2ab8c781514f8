// Stand-in for the host's net.neoforged.neoforge.fluids.FluidStack: only what the mod calls, not the real thing.
package net.neoforged.neoforge.fluids;

import com.mojang.serialization.Codec;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class FluidStack {
    public static final Codec<FluidStack> CODEC = null;
    public static final FluidStack EMPTY = null;
    public static final StreamCodec<RegistryFriendlyByteBuf, FluidStack> OPTIONAL_STREAM_CODEC = null;
    public FluidStack(Fluid a0, int a1) {}
    protected FluidStack() {}
    public Component getHoverName() { return null; }
    public Fluid getFluid() { return null; }
    public FluidStack copy() { return null; }
    public FluidStack copyWithAmount(int a0) { return null; }
    public boolean is(Fluid a0) { return false; }
    public boolean isEmpty() { return false; }
    public int getAmount() { return 0; }
    public void setAmount(int a0) {}
}
