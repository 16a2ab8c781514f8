/*
 * Reads and writes AntiprotonCoolingRecipe as keyed data and as network bytes. Each instance is
 * built around a supplier for the recipe type; the constructor builds both codecs once and stores
 * them, and both decoders pass the supplier's current value and this serializer into every recipe
 * they create. Because each decode calls the supplier, the recipe type has to be resolvable when a
 * recipe is read, not when the serializer is constructed.
 */
package de.drarovel.overdrive.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.drarovel.overdrive.antimatter.AntimatterStack;

import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

public class AntiprotonCoolingRecipeSerializer implements RecipeSerializer<AntiprotonCoolingRecipe> {

    /**
     * Kept for fromNetwork; the map codec captures its own reference through createCodec.
     */
    private final Supplier<RecipeType<AntiprotonCoolingRecipe>> recipeTypeSupplier;
    private final MapCodec<AntiprotonCoolingRecipe> codec;
    private final StreamCodec<RegistryFriendlyByteBuf, AntiprotonCoolingRecipe> streamCodec;

    public AntiprotonCoolingRecipeSerializer(Supplier<RecipeType<AntiprotonCoolingRecipe>> recipeType) {
        this.recipeTypeSupplier = recipeType;
        // The codec only keeps this reference and hands it to recipes it decodes later, after
        // construction has finished.
        this.codec = createCodec(recipeType, this);
        this.streamCodec = StreamCodec.of(
                (buffer, recipe) -> this.toNetwork(buffer, recipe),
                this::fromNetwork
        );
    }

    /**
     * Static, so it cannot read instance fields; the type supplier and serializer the recipes need
     * arrive as arguments. The five data fields reach the lambda positionally in group order, and
     * the type and serializer are prepended for the recipe constructor. output_cell is optional
     * and defaults to ItemStack.EMPTY.
     */
    private static MapCodec<AntiprotonCoolingRecipe> createCodec(Supplier<RecipeType<AntiprotonCoolingRecipe>> typeSupplier, RecipeSerializer<AntiprotonCoolingRecipe> serializer) {
        return RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                AntimatterStack.MAP_CODEC.fieldOf("input_antimatter").forGetter(AntiprotonCoolingRecipe::inputAntimatter),
                Codec.INT.fieldOf("energy_cost").forGetter(AntiprotonCoolingRecipe::energyCost),
                Codec.INT.fieldOf("process_time").forGetter(AntiprotonCoolingRecipe::processTime),
                AntimatterStack.MAP_CODEC.fieldOf("output_antimatter").forGetter(AntiprotonCoolingRecipe::outputAntimatter),
                ItemStack.CODEC.optionalFieldOf("output_cell", ItemStack.EMPTY).forGetter(AntiprotonCoolingRecipe::outputCell)
            ).apply(instance, (inputAntimatter, energyCost, processTime, outputAntimatter, outputCell) ->
                    new AntiprotonCoolingRecipe(
                            typeSupplier.get(),
                            serializer,
                            inputAntimatter,
                            energyCost,
                            processTime,
                            outputAntimatter,
                            outputCell
                    )
            )
        );
    }

    @Override
    public MapCodec<AntiprotonCoolingRecipe> codec() {
        return codec;
    }

    @Override
    public StreamCodec<RegistryFriendlyByteBuf, AntiprotonCoolingRecipe> streamCodec() {
        return streamCodec;
    }

    private AntiprotonCoolingRecipe fromNetwork(RegistryFriendlyByteBuf buffer) {
        var inputAntimatter = AntimatterStack.STREAM_CODEC.decode(buffer);
        int energyCost = buffer.readInt();
        int processTime = buffer.readInt();
        var outputAntimatter = AntimatterStack.STREAM_CODEC.decode(buffer);
        // The optional item codec accepts the EMPTY cell that the data-file default produces.
        ItemStack outputCell = ItemStack.OPTIONAL_STREAM_CODEC.decode(buffer);
        return new AntiprotonCoolingRecipe(
                recipeTypeSupplier.get(),
                this,
                inputAntimatter,
                energyCost,
                processTime,
                outputAntimatter,
                outputCell
        );
    }

    /**
     * Write order input antimatter, energy cost, process time, output antimatter, cell must match
     * fromNetwork's read order exactly.
     */
    private void toNetwork(RegistryFriendlyByteBuf buffer, AntiprotonCoolingRecipe recipe) {
        AntimatterStack.STREAM_CODEC.encode(buffer, recipe.inputAntimatter());
        buffer.writeInt(recipe.energyCost());
        buffer.writeInt(recipe.processTime());
        AntimatterStack.STREAM_CODEC.encode(buffer, recipe.outputAntimatter());
        ItemStack.OPTIONAL_STREAM_CODEC.encode(buffer, recipe.outputCell());
    }
}
