/*
 * Converts AnnihilationRecipe to and from two forms: a map codec for recipe data files, keyed by
 * snake_case field names, and a stream codec that writes the same seven values in a fixed order to
 * a network buffer. Both directions go through the recipe's constructor and accessors, so a new
 * recipe field needs changes in the codec group, the constructor, and both toNetwork and
 * fromNetwork.
 */
package de.drarovel.overdrive.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.drarovel.overdrive.antimatter.AntimatterStack;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.neoforged.neoforge.fluids.FluidStack;

public class AnnihilationRecipeSerializer implements RecipeSerializer<AnnihilationRecipe> {
    /**
     * Coolant and output fluid are optional and default to FluidStack.EMPTY; the other five keys
     * must be present. The group order must match the constructor's parameter order because apply
     * passes the decoded values positionally.
     */
    private static final MapCodec<AnnihilationRecipe> CODEC =
            RecordCodecBuilder.mapCodec(
                    inst -> inst.group(
                            AntimatterStack.MAP_CODEC
                                    .fieldOf("input_antiproton")
                                    .forGetter(AnnihilationRecipe::inputAntiproton),
                            AntimatterStack.MAP_CODEC
                                    .fieldOf("input_positron")
                                    .forGetter(AnnihilationRecipe::inputPositron),
                            FluidStack.CODEC
                                    .optionalFieldOf("input_coolant", FluidStack.EMPTY)
                                    .forGetter(AnnihilationRecipe::inputCoolant),
                            FluidStack.CODEC
                                    .optionalFieldOf("output_fluid", FluidStack.EMPTY)
                                    .forGetter(AnnihilationRecipe::outputFluid),
                            Codec.INT
                                    .fieldOf("energy_per_tick")
                                    .forGetter(AnnihilationRecipe::energyPerTick),
                            Codec.INT
                                    .fieldOf("temperature_threshold")
                                    .forGetter(AnnihilationRecipe::temperatureThreshold),
                            Codec.INT
                                    .fieldOf("process_time")
                                    .forGetter(AnnihilationRecipe::processTime))
                            .apply(inst, AnnihilationRecipe::new));

    /**
     * Pairs the two private methods below; toNetwork's write order must mirror fromNetwork's read
     * order, or every following value is read from the wrong bytes.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, AnnihilationRecipe> STREAM =
            StreamCodec.of(AnnihilationRecipeSerializer::toNetwork, AnnihilationRecipeSerializer::fromNetwork);

    @Override
    public MapCodec<AnnihilationRecipe> codec() {
        return CODEC;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, AnnihilationRecipe> streamCodec() {
        return STREAM;
    }

    private static AnnihilationRecipe fromNetwork(RegistryFriendlyByteBuf buf) {
        var anti = AntimatterStack.STREAM_CODEC.decode(buf);
        var pos = AntimatterStack.STREAM_CODEC.decode(buf);
        // The optional fluid codec lets an EMPTY coolant or output, the JSON default, cross the
        // network.
        var in = FluidStack.OPTIONAL_STREAM_CODEC.decode(buf);
        var out = FluidStack.OPTIONAL_STREAM_CODEC.decode(buf);
        // Fixed four-byte ints, read as energy per tick, temperature threshold, then process time,
        // the order toNetwork writes them.
        int e = buf.readInt();
        int t = buf.readInt();
        int p = buf.readInt();

        return new AnnihilationRecipe(anti, pos, in, out, e, t, p);
    }

    private static void toNetwork(RegistryFriendlyByteBuf buf, AnnihilationRecipe r) {
        AntimatterStack.STREAM_CODEC.encode(buf, r.inputAntiproton());
        AntimatterStack.STREAM_CODEC.encode(buf, r.inputPositron());
        FluidStack.OPTIONAL_STREAM_CODEC.encode(buf, r.inputCoolant());
        FluidStack.OPTIONAL_STREAM_CODEC.encode(buf, r.outputFluid());
        buf.writeInt(r.energyPerTick());
        buf.writeInt(r.temperatureThreshold());
        buf.writeInt(r.processTime());
    }
}
