/*
 * Describes a fluid-to-fluid cooling tower recipe as a plain holder of an input fluid, an output
 * fluid and a process time, with accessors. The recipe is tied to its serializer and recipe type
 * through the registered suppliers. It never produces an item, and matching accepts any input.
 */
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
 * Cooling tower: turns an input fluid into an output fluid over a given process time.
 * Produces no item result.
 */
public class CoolingTowerRecipe implements Recipe<RecipeInput> {

  private final FluidStack inputFluid;
  private final FluidStack outputFluid;
  private final int processTime;

  public CoolingTowerRecipe(FluidStack inputFluid, FluidStack outputFluid, int processTime) {
    this.inputFluid = inputFluid;
    this.outputFluid = outputFluid;
    this.processTime = processTime;
  }

  @Override
  public boolean matches(RecipeInput input, Level level) {
    // Accepts every input and level; the fluid fields play no part in matching.
    return true;
  }

  @Override
  public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) {
    // Both item results are empty because the outputs are fluids; the fluid result is held in
    // outputFluid.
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
    // Resolves the registered supplier, so this only works once the serializer registry has been
    // filled.
    return ODRecipeSerializers.COOLING_TOWER_SERIALIZER.get();
  }

  @Override
  public RecipeType<?> getType() {
    return ODRecipeTypes.COOLING_TOWER.get();
  }

  public FluidStack inputFluid() {
    return inputFluid;
  }

  public FluidStack outputFluid() {
    return outputFluid;
  }

  public int processTime() {
    return processTime;
  }
}
