// Stand-in for the host's net.neoforged.neoforge.fluids.FluidStack: a fluid and an amount in mB (data components are not modelled).
package net.neoforged.neoforge.fluids;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(null, 0);

    /**
     * Any amount is read here, zero or negative too; NeoForge's CODEC accepts only a non-empty
     * fluid with a positive amount.
     */
    public static final Codec<FluidStack> CODEC = RecordCodecBuilder.create(i -> i.group(
            ResourceLocation.CODEC.fieldOf("id").forGetter(s -> BuiltInRegistries.FLUID.getKey(s.getFluid())),
            Codec.INT.fieldOf("amount").forGetter(FluidStack::getAmount)
    ).apply(i, (id, amount) -> new FluidStack(BuiltInRegistries.FLUID.get(id), amount)));

    public static final StreamCodec<RegistryFriendlyByteBuf, FluidStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            (buf, s) -> {
                buf.writeVarInt(s.isEmpty() ? 0 : s.getAmount());
                if (!s.isEmpty()) buf.writeResourceLocation(BuiltInRegistries.FLUID.getKey(s.getFluid()));
            },
            buf -> {
                int amount = buf.readVarInt();
                return amount <= 0 ? EMPTY : new FluidStack(BuiltInRegistries.FLUID.get(buf.readResourceLocation()), amount);
            });

    /**
     * NeoForge's STREAM_CODEC refuses empty stacks; here it is the optional codec, so an empty
     * stack travels as amount 0.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, FluidStack> STREAM_CODEC = OPTIONAL_STREAM_CODEC;

    private final Fluid fluid;
    private int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getFluid() { return isEmpty() ? Fluids.EMPTY : fluid; }
    public int getAmount() { return isEmpty() ? 0 : amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public void grow(int n) { amount += n; }
    public void shrink(int n) { amount -= n; }
    public boolean isEmpty() { return this == EMPTY || fluid == null || fluid == Fluids.EMPTY || amount <= 0; }
    public boolean is(Fluid other) { return getFluid() == other; }

    public FluidStack copy() { return isEmpty() ? EMPTY : new FluidStack(fluid, amount); }
    public FluidStack copyWithAmount(int n) { return isEmpty() ? EMPTY : new FluidStack(fluid, n); }
    public FluidStack split(int n) {
        int taken = Math.min(n, getAmount());
        FluidStack part = copyWithAmount(taken);
        shrink(taken);
        return part;
    }

    public FluidType getFluidType() { return FluidType.of(getFluid()); }
    public String getDescriptionId() { return getFluidType().getDescriptionId(); }
    public Component getHoverName() { return Component.translatable(getDescriptionId()); }

    public static boolean isSameFluid(FluidStack a, FluidStack b) { return a.getFluid() == b.getFluid(); }
    /**
     * Ignores data components in this stub, unlike NeoForge, which also compares them.
     */
    public static boolean isSameFluidSameComponents(FluidStack a, FluidStack b) { return isSameFluid(a, b); }
    public static boolean matches(FluidStack a, FluidStack b) { return a.isEmpty() ? b.isEmpty() : isSameFluid(a, b) && a.getAmount() == b.getAmount(); }

    /** NBT form {id, amount}. */
    public CompoundTag save(HolderLookup.Provider registries) {
        // An empty stack saves as an empty tag here; NeoForge's save throws on an empty stack.
        CompoundTag tag = new CompoundTag();
        if (!isEmpty()) {
            tag.putString("id", BuiltInRegistries.FLUID.getKey(fluid).toString());
            tag.putInt("amount", amount);
        }
        return tag;
    }

    public static FluidStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        if (!tag.contains("id")) return EMPTY;
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        if (id == null || !BuiltInRegistries.FLUID.containsKey(id)) return EMPTY;
        return new FluidStack(BuiltInRegistries.FLUID.get(id), tag.getInt("amount"));
    }

    @Override
    public String toString() { return isEmpty() ? "FluidStack.EMPTY" : amount + " " + BuiltInRegistries.FLUID.getKey(fluid); }
}
