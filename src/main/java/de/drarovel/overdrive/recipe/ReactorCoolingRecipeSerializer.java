/*
 * Converts reactor cooling recipes between data-pack JSON and the network buffer. CODEC maps the
 * snake_case JSON keys onto the recipe's seven constructor arguments in constructor order. STREAM
 * writes and reads the same seven values in one fixed sequence, and codec and streamCodec hand
 * both codecs to the recipe system.
 */
package de.drarovel.overdrive.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.neoforge.fluids.FluidStack;

public class ReactorCoolingRecipeSerializer implements RecipeSerializer<ReactorCoolingRecipe> {

    /**
     * Every key except max_mb_per_tick is required. When that key is absent the recipe gets
     * Integer.MAX_VALUE, the largest int, so no smaller per-tick limit applies.
     */
    private static final MapCodec<ReactorCoolingRecipe> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            FluidStack.CODEC.fieldOf("input").forGetter(ReactorCoolingRecipe::input),
            FluidStack.CODEC.fieldOf("output").forGetter(ReactorCoolingRecipe::output),
            Codec.INT.fieldOf("mb_per_100k").forGetter(ReactorCoolingRecipe::mbPer100K),
            Codec.DOUBLE.fieldOf("cooling_per_mb").forGetter(ReactorCoolingRecipe::coolingPerMb),
            Codec.INT.fieldOf("boiling_temp").forGetter(ReactorCoolingRecipe::boilingTemp),
            Codec.INT.fieldOf("steam_per_mb").forGetter(ReactorCoolingRecipe::steamPerMb),
            Codec.INT.optionalFieldOf("max_mb_per_tick", Integer.MAX_VALUE).forGetter(ReactorCoolingRecipe::maxMbPerTick)
    ).apply(i, ReactorCoolingRecipe::new));

    /**
     * The decoder relies on Java's left-to-right argument evaluation. Its reads therefore run in
     * the order the encoder writes: input, output, mbPer100K, coolingPerMb as a double,
     * boilingTemp, steamPerMb, maxMbPerTick.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, ReactorCoolingRecipe> STREAM = StreamCodec.of(
            (buf, r) -> {
                // Fluids go through the optional codec, so an empty input or output stack can
                // still be sent.
                FluidStack.OPTIONAL_STREAM_CODEC.encode(buf, r.input());
                FluidStack.OPTIONAL_STREAM_CODEC.encode(buf, r.output());
                buf.writeInt(r.mbPer100K());
                buf.writeDouble(r.coolingPerMb());
                buf.writeInt(r.boilingTemp());
                buf.writeInt(r.steamPerMb());
                // maxMbPerTick is always written, including when it holds the MAX_VALUE default.
                buf.writeInt(r.maxMbPerTick());
            },
            buf -> new ReactorCoolingRecipe(
                    FluidStack.OPTIONAL_STREAM_CODEC.decode(buf),
                    FluidStack.OPTIONAL_STREAM_CODEC.decode(buf),
                    buf.readInt(), buf.readDouble(), buf.readInt(), buf.readInt(),
                    buf.readInt())
    );

    @Override
    public MapCodec<ReactorCoolingRecipe> codec() {
        return CODEC;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, ReactorCoolingRecipe> streamCodec() {
        return STREAM;
    }
}
