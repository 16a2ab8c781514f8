/*
 * Converts CircuitPressRecipe for data files and for the network. Both paths end in the recipe's
 * constructor, so the one-to-four ingredient check and negative clamping apply to decoded recipes
 * too. The energy and time keys are optional with 0 as default, which the recipe treats as a
 * request for the configured value.
 */
package de.drarovel.overdrive.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;

public final class CircuitPressRecipeSerializer implements RecipeSerializer<CircuitPressRecipe> {
    private static final MapCodec<CircuitPressRecipe> CODEC =
            RecordCodecBuilder.mapCodec(instance -> instance.group(
                    Ingredient.CODEC_NONEMPTY.listOf().fieldOf("ingredients").forGetter(CircuitPressRecipe::ingredients),
                    ItemStack.CODEC.fieldOf("output").forGetter(CircuitPressRecipe::output),
                    Codec.INT.optionalFieldOf("energy_per_tick", 0).forGetter(CircuitPressRecipe::energyPerTick),
                    Codec.INT.optionalFieldOf("process_time", 0).forGetter(CircuitPressRecipe::processTime)
            ).apply(instance, CircuitPressRecipe::new));

    private static final StreamCodec<RegistryFriendlyByteBuf, CircuitPressRecipe> STREAM = StreamCodec.of(
            CircuitPressRecipeSerializer::toNetwork,
            CircuitPressRecipeSerializer::fromNetwork
    );

    private static CircuitPressRecipe fromNetwork(RegistryFriendlyByteBuf buf) {
        // The count is sent first as a VarInt so the decoder knows how many ingredients follow.
        int size = buf.readVarInt();
        List<Ingredient> ingredients = IntStream.range(0, size)
                .<Ingredient>mapToObj(i -> Ingredient.CONTENTS_STREAM_CODEC.decode(buf))
                .toList();
        // Arguments are evaluated left to right, so the output stack, then energy, then time are
        // read in the order toNetwork wrote them.
        return new CircuitPressRecipe(
                ingredients,
                ItemStack.STREAM_CODEC.decode(buf),
                buf.readVarInt(),
                buf.readVarInt()
        );
    }

    private static void toNetwork(RegistryFriendlyByteBuf buf, CircuitPressRecipe recipe) {
        buf.writeVarInt(recipe.ingredients().size());
        recipe.ingredients().forEach(i -> Ingredient.CONTENTS_STREAM_CODEC.encode(buf, i));
        ItemStack.STREAM_CODEC.encode(buf, recipe.output());
        // The getters return the config value when the stored one is 0, so the resolved number is
        // what gets sent.
        buf.writeVarInt(recipe.energyPerTick());
        buf.writeVarInt(recipe.processTime());
    }

    @Override
    public MapCodec<CircuitPressRecipe> codec() {
        return CODEC;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, CircuitPressRecipe> streamCodec() {
        return STREAM;
    }

}
