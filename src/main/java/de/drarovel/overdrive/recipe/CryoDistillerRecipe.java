/*
 * Holds a cryo distiller recipe: an input fluid, an optional catalyst block id, an output fluid,
 * an energy cost per tick and a process time. Like the cooling tower recipe, it yields no item and
 * matches any input. needsCatalyst and totalEnergy derive values from the stored fields.
 */
package de.drarovel.overdrive.recipe;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

public class CryoDistillerRecipe implements Recipe<RecipeInput> {

  private final FluidStack inputFluid;
  /** Optional catalyst block requirement. Null = no catalyst needed. */
  private final @Nullable ResourceLocation catalystBlockId;
  private final FluidStack outputFluid;
  /**
   * Energy drawn each tick; totalEnergy multiplies it by processTime.
   */
  private final int energyPerTick;
  private final int processTime;

  public CryoDistillerRecipe(FluidStack inputFluid, @Nullable ResourceLocation catalystBlockId,
                             FluidStack outputFluid, int energyPerTick, int processTime) {
    this.inputFluid = inputFluid;
    this.catalystBlockId = catalystBlockId;
    this.outputFluid = outputFluid;
    this.energyPerTick = energyPerTick;
    this.processTime = processTime;
  }

  @Override public boolean matches(RecipeInput input, Level level) { return true; }

  @Override
  public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) { return ItemStack.EMPTY; }

  @Override public boolean canCraftInDimensions(int width, int height) { return true; }

  @Override
  public ItemStack getResultItem(HolderLookup.Provider registries) { return ItemStack.EMPTY; }

  @Override
  public RecipeSerializer<?> getSerializer() { return ODRecipeSerializers.CRYO_DISTILLER_SERIALIZER.get(); }

  @Override public RecipeType<?> getType() { return ODRecipeTypes.CRYO_DISTILLER.get(); }

  public FluidStack inputFluid() { return inputFluid; }
  public FluidStack outputFluid() { return outputFluid; }
  public int energyPerTick() { return energyPerTick; }
  public int processTime() { return processTime; }
  public @Nullable ResourceLocation catalystBlockId() { return catalystBlockId; }
  /**
   * True exactly when a catalyst id is stored; the serializer stores null when the catalysator key
   * is absent.
   */
  public boolean needsCatalyst() { return catalystBlockId != null; }
  /**
   * Widening to long before multiplying keeps large products exact: 100000 per tick over 50000
   * ticks gives 5,000,000,000, which is past the int range. A process time of 0 or below counts as
   * one tick, so 40 per tick with time 0 totals 40.
   */
  public long totalEnergy() { return (long) energyPerTick * Math.max(1, processTime); }
}
