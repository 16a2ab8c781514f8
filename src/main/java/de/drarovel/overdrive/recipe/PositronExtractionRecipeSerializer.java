/*
 * Converts positron extraction recipes between their data-pack JSON form and their network form.
 * The JSON path goes through CODEC, which reads three cost fields and a list of result entries,
 * each decoded by RESULT_ENTRY_CODEC. The network path goes through toNetwork and fromNetwork,
 * which send the same three costs followed by an antimatter stack and an item stack, and build the
 * recipe with its five-argument constructor. codec and streamCodec return these static codecs to
 * the game's recipe system.
 */
package de.drarovel.overdrive.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.drarovel.overdrive.antimatter.AntimatterStack;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class PositronExtractionRecipeSerializer implements RecipeSerializer<PositronExtractionRecipe> {

    /**
     * Each result entry needs an id, while amount and count may be left out and then default to 0.
     * An entry that gives only an id and count 3 decodes with amount 0 and count 3.
     */
    private static final Codec<PositronExtractionRecipe.ResultEntry> RESULT_ENTRY_CODEC =
            RecordCodecBuilder.create(instance -> instance.group(
                    ResourceLocation.CODEC.fieldOf("id").forGetter(PositronExtractionRecipe.ResultEntry::id),
                    Codec.INT.optionalFieldOf("amount", 0).forGetter(PositronExtractionRecipe.ResultEntry::amount),
                    Codec.INT.optionalFieldOf("count", 0).forGetter(PositronExtractionRecipe.ResultEntry::count)
            ).apply(instance, PositronExtractionRecipe.ResultEntry::new));

    /**
     * All four keys are required, so a recipe file missing any one of them fails to decode. The
     * results list itself may be empty.
     */
    private static final MapCodec<PositronExtractionRecipe> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    Codec.INT.fieldOf("mesh_durability_cost").forGetter(PositronExtractionRecipe::meshDurabilityCost),
                    Codec.INT.fieldOf("energy_cost").forGetter(PositronExtractionRecipe::energyCost),
                    Codec.INT.fieldOf("process_time").forGetter(PositronExtractionRecipe::processTime),
                    RESULT_ENTRY_CODEC.listOf().fieldOf("results").forGetter(PositronExtractionRecipe::resultEntries)
            ).apply(instance, (durability, energy, time, results) ->
                    new PositronExtractionRecipe(durability, energy, time, results))
    );

    /**
     * StreamCodec.of takes the encoder first and the decoder second.
     */
    private static final StreamCodec<RegistryFriendlyByteBuf, PositronExtractionRecipe> STREAM_CODEC =
            StreamCodec.of(PositronExtractionRecipeSerializer::toNetwork, PositronExtractionRecipeSerializer::fromNetwork);

    @Override
    public MapCodec<PositronExtractionRecipe> codec() {
        return CODEC;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, PositronExtractionRecipe> streamCodec() {
        return STREAM_CODEC;
    }

    /**
     * Reads must follow the exact order that toNetwork writes: three ints, then the antimatter
     * stack, then the item stack. Reordering either side shifts every later value.
     */
    private static PositronExtractionRecipe fromNetwork(RegistryFriendlyByteBuf buffer) {
        int durability = buffer.readInt();
        int energy = buffer.readInt();
        int time = buffer.readInt();
        AntimatterStack outputAntimatter = AntimatterStack.STREAM_CODEC.decode(buffer);
        // The optional codec accepts an empty stack, so a recipe without an output cell still
        // round-trips.
        ItemStack outputCell = ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer);

        return new PositronExtractionRecipe(durability, energy, time, outputAntimatter, outputCell);
    }

    private static void toNetwork(RegistryFriendlyByteBuf buffer, PositronExtractionRecipe recipe) {
        buffer.writeInt(recipe.meshDurabilityCost());
        buffer.writeInt(recipe.energyCost());
        buffer.writeInt(recipe.processTime());
        AntimatterStack.STREAM_CODEC.encode(buffer, recipe.outputAntimatter());
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, recipe.outputCell());
    }
}
