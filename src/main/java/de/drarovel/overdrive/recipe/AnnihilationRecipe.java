/*
 * Carries the antimatter, coolant and fluid quantities plus the energy, temperature and timing
 * numbers of one annihilation process, as final fields set once in the constructor. Toward the
 * vanilla recipe system it only supplies its type and serializer: the item methods return an empty
 * stack and matches accepts any input, so the values are used through the accessor methods.
 * AnnihilationRecipeSerializer builds instances with the constructor and reads them back through
 * the same accessors when encoding.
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
import net.neoforged.neoforge.fluids.FluidStack;

public class AnnihilationRecipe implements Recipe<RecipeInput> {
    private final AntimatterStack inputAntiproton;
    private final AntimatterStack inputPositron;
    private final FluidStack inputCoolant;
    private final FluidStack outputFluid;
    private final int energyPerTick;
    private final int temperatureThreshold;
    private final int processTime;

    /**
     * Parameter order matters: the serializer's JSON codec passes its seven fields to this
     * constructor positionally, in exactly this order.
     */
    public AnnihilationRecipe(
            AntimatterStack inputAntiproton,
            AntimatterStack inputPositron,
            FluidStack inputCoolant,
            FluidStack outputFluid,
            int energyPerTick,
            int temperatureThreshold,
            int processTime) {
        this.inputAntiproton = inputAntiproton;
        this.inputPositron = inputPositron;
        this.inputCoolant = inputCoolant;
        this.outputFluid = outputFluid;
        this.energyPerTick = energyPerTick;
        this.temperatureThreshold = temperatureThreshold;
        this.processTime = processTime;
    }

    @Override
    public boolean matches(RecipeInput input, Level level) {
        return true;
    }

    @Override
    public ItemStack assemble(RecipeInput input, HolderLookup.Provider r) {
        // Produces no item stack; the only output value held here is outputFluid.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean canCraftInDimensions(int w, int h) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider r) {
        return ItemStack.EMPTY;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        // Looked up from the registered holder at call time rather than stored per instance,
        // unlike AntiprotonCoolingRecipe.
        return ODRecipeSerializers.ANNIHILATION_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        // Same lookup pattern as getSerializer, through the recipe type holder.
        return ODRecipeTypes.ANNIHILATION.get();
    }

    public AntimatterStack inputAntiproton() {
        return this.inputAntiproton;
    }

    public AntimatterStack inputPositron() {
        return this.inputPositron;
    }

    public FluidStack inputCoolant() {
        return this.inputCoolant;
    }

    public FluidStack outputFluid() {
        return this.outputFluid;
    }

    public int energyPerTick() {
        return this.energyPerTick;
    }

    public int temperatureThreshold() {
        return this.temperatureThreshold;
    }

    public int processTime() {
        return this.processTime;
    }
}
