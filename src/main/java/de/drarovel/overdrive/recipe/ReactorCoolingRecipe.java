package de.drarovel.overdrive.recipe;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * One reactor coolant chemistry: an input fluid, the fluid it turns into, and its cooling parameters.
 *
 * <ul>
 *   <li>{@link #mbPer100K} fluid millibuckets consumed per 100,000 heat.</li>
 *   <li>{@link #coolingPerMb} heat absorbed per millibucket of input fluid.</li>
 *   <li>{@link #boilingTemp} temperature at which output production starts.</li>
 *   <li>{@link #steamPerMb} output produced per millibucket of input fluid.</li>
 *   <li>{@link #maxMbPerTick} cap on how much input fluid can be consumed per tick.</li>
 * </ul>
 */
public class ReactorCoolingRecipe implements Recipe<RecipeInput> {

    private final FluidStack input;
    private final FluidStack output;
    private final int mbPer100K;
    private final double coolingPerMb;
    private final int boilingTemp;
    private final int steamPerMb;
    private final int maxMbPerTick;

    public ReactorCoolingRecipe(FluidStack input, FluidStack output, int mbPer100K, double coolingPerMb, int boilingTemp, int steamPerMb, int maxMbPerTick) {
        this.input = input;
        this.output = output;
        this.mbPer100K = mbPer100K;
        this.coolingPerMb = coolingPerMb;
        this.boilingTemp = boilingTemp;
        this.steamPerMb = steamPerMb;
        this.maxMbPerTick = maxMbPerTick;
    }

    @Override
    public boolean matches(RecipeInput recipeInput, Level level) {
        // Accepts any input, so this check cannot tell coolant recipes apart.
        return true;
    }

    @Override
    public ItemStack assemble(RecipeInput recipeInput, HolderLookup.Provider provider) {
        // No item is produced. The result is the output fluid, read through output().
        return ItemStack.EMPTY;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider provider) {
        return ItemStack.EMPTY;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ODRecipeSerializers.REACTOR_COOLING_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ODRecipeTypes.REACTOR_COOLING.get();
    }

    public FluidStack input() {
        return input;
    }

    public FluidStack output() {
        return output;
    }

    public int mbPer100K() {
        return mbPer100K;
    }

    public double coolingPerMb() {
        return coolingPerMb;
    }

    public int boilingTemp() {
        return boilingTemp;
    }

    public int steamPerMb() {
        return steamPerMb;
    }

    public int maxMbPerTick() {
        return maxMbPerTick;
    }
}
