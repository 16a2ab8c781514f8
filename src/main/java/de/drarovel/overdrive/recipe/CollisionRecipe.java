/*
 * Holds a collision step that turns an input fluid into antimatter at a given energy cost and
 * duration, as four final fields set in the constructor. Its type and serializer come from the
 * registry holders, the item methods return empty stacks and matches accepts any input, so the
 * values are used through the accessors. CollisionRecipeSerializer builds instances and reads them
 * back through them.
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

public class CollisionRecipe implements Recipe<RecipeInput> {
    private final FluidStack inputFluid;
    private final int energyCost;
    private final int processTime;
    private final AntimatterStack outputAntimatter;

    /**
     * The serializer's JSON codec passes the four fields positionally in this order.
     */
    public CollisionRecipe(FluidStack inputFluid, int energyCost, int processTime, AntimatterStack outputAntimatter) {
        this.inputFluid = inputFluid;
        this.energyCost = energyCost;
        this.processTime = processTime;
        this.outputAntimatter = outputAntimatter;
    }

    @Override
    public boolean matches(RecipeInput input, Level level) {
        return true;
    }

    @Override
    public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) {
        // Produces no item; the output value is the antimatter stack from outputAntimatter.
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
        return ODRecipeSerializers.COLLISION_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ODRecipeTypes.COLLISION.get();
    }

    public FluidStack inputFluid() {
        return inputFluid;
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
}
