/*
 * Holds one antiproton cooling step: antimatter in, antimatter out, an optional item cell, and
 * energy and time costs, all final and set in the constructor. Unlike the other recipes here, it
 * doesn't look up its type and serializer in a registry but receives both as constructor
 * arguments, which AntiprotonCoolingRecipeSerializer supplies from its type supplier and itself.
 * The vanilla item methods return empty results and matches rejects every input, so the values are
 * read through the accessors.
 */
package de.drarovel.overdrive.recipe;

import de.drarovel.overdrive.antimatter.AntimatterStack;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class AntiprotonCoolingRecipe implements Recipe<RecipeInput> {
    /**
     * Injected rather than fetched, so getType and getSerializer return whatever the creating
     * serializer passed in.
     */
    private final RecipeType<?> recipeType;
    private final RecipeSerializer<?> serializer;
    private final AntimatterStack inputAntimatter;
    private final int energyCost;
    private final int processTime;
    private final AntimatterStack outputAntimatter;
    /**
     * Holds ItemStack.EMPTY when the data file omits output_cell.
     */
    private final ItemStack outputCell;

    public AntiprotonCoolingRecipe(
            RecipeType<?> recipeType,
            RecipeSerializer<?> serializer,
            AntimatterStack inputAntimatter,
            int energyCost,
            int processTime,
            AntimatterStack outputAntimatter,
            ItemStack outputCell) {
        this.recipeType = recipeType;
        this.serializer = serializer;
        this.inputAntimatter = inputAntimatter;
        this.energyCost = energyCost;
        this.processTime = processTime;
        this.outputAntimatter = outputAntimatter;
        this.outputCell = outputCell;
    }

    @Override
    public boolean matches(RecipeInput input, Level level) {
        return false;
    }

    @Override
    public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) {
        // No item is assembled; the item output is exposed only through outputCell.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return ItemStack.EMPTY;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return serializer;
    }

    @Override
    public RecipeType<?> getType() {
        return recipeType;
    }

    public AntimatterStack inputAntimatter() {
        return inputAntimatter;
    }

    public int energyCost() {
        return energyCost;
    }

    public int processTime() {
        return processTime;
    }

    public AntimatterStack outputAntimatter() {
        return outputAntimatter;
    }

    public ItemStack outputCell() {
        return outputCell;
    }
}
