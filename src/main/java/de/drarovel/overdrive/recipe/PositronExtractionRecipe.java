/*
 * Holds a positron extraction recipe: a mesh durability cost, an energy cost, a process time and
 * its outputs. The stack constructor builds the entry list through buildResultEntries. The list
 * constructor picks the first usable entries through extractAntimatter and extractItem. Matching
 * always fails and no item result is reported, so callers read the outputs through the accessors.
 */
package de.drarovel.overdrive.recipe;

import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.antimatter.AntimatterStack;
import de.drarovel.overdrive.antimatter.ODAntimatters;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * Extraction recipe. Results are held both as a list of ResultEntry records (each with an
 * antimatter amount and/or an item count) and as a single antimatter stack plus item stack.
 * Either form can be given; the other is derived from it.
 */
public class PositronExtractionRecipe implements Recipe<RecipeInput> {
  private final int meshDurabilityCost;
  private final int energyCost;
  private final int processTime;

  private final AntimatterStack outputAntimatter;
  private final ItemStack outputCell;

  private final List<ResultEntry> resultEntries;

  /** Builds the result list from an antimatter stack and a cell item. */
  public PositronExtractionRecipe(int meshDurabilityCost, int energyCost, int processTime,
      AntimatterStack outputAntimatter, ItemStack outputCell) {
    this.meshDurabilityCost = meshDurabilityCost;
    this.energyCost = energyCost;
    this.processTime = processTime;
    this.outputAntimatter = outputAntimatter;
    this.outputCell = outputCell;
    this.resultEntries = buildResultEntries(outputAntimatter, outputCell);
  }

  /** Takes the antimatter and item outputs from the first fitting result entries. */
  public PositronExtractionRecipe(int meshDurabilityCost, int energyCost, int processTime,
      List<ResultEntry> resultEntries) {
    this.meshDurabilityCost = meshDurabilityCost;
    this.energyCost = energyCost;
    this.processTime = processTime;
    this.resultEntries = resultEntries;
    this.outputAntimatter = extractAntimatter(resultEntries);
    this.outputCell = extractItem(resultEntries);
  }

  /**
   * Scans in order for the first entry with a positive amount whose id ODAntimatters.get resolves;
   * entries with unknown ids are skipped. With no hit, the result is an AntimatterStack with a
   * null type and amount 0. For entries (x, 0, 2) and (y, 250, 0) with y known, it returns y with
   * 250.
   */
  private static AntimatterStack extractAntimatter(List<ResultEntry> entries) {
    for (ResultEntry e : entries) {
      if (e.amount() > 0) {
        Antimatter type = ODAntimatters.get(e.id());
        if (type != null) return new AntimatterStack(type, e.amount());
      }
    }
    return new AntimatterStack(null, 0);
  }

  /**
   * Same scan for items: takes the first entry with a positive count whose id exists in the
   * built-in item registry, and otherwise returns ItemStack.EMPTY. For the entries above, it
   * yields 2 of x if x is a registered item.
   */
  private static ItemStack extractItem(List<ResultEntry> entries) {
    for (ResultEntry e : entries) {
      if (e.count() > 0) {
        Optional<Holder.Reference<Item>> h = BuiltInRegistries.ITEM.getHolder(e.id());
        if (h.isPresent()) return new ItemStack(h.get(), e.count());
      }
    }
    return ItemStack.EMPTY;
  }

  private static List<ResultEntry> buildResultEntries(AntimatterStack fluid, ItemStack item) {
    List<ResultEntry> entries = new ArrayList<>();
    // An empty stack, or one without a type, adds no entry, so the list holds zero, one or two
    // entries.
    if (!fluid.isEmpty() && fluid.type() != null)
      entries.add(new ResultEntry(fluid.type().id(), fluid.amount(), 0));
    // The item id comes from the item's built-in registry key. Its amount is 0, so
    // extractAntimatter would skip this entry.
    if (!item.isEmpty())
      entries.add(new ResultEntry(
          item.getItem().builtInRegistryHolder().key().location(), 0, item.getCount()));
    return entries;
  }

  @Override
  public boolean matches(RecipeInput input, Level level) {
    // Returns false for every input, so lookups that go through matches never select this recipe.
    return false;
  }

  @Override
  public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) {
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
    return ODRecipeSerializers.POSITRON_EXTRACTION_SERIALIZER.get();
  }

  @Override
  public RecipeType<?> getType() {
    return ODRecipeTypes.POSITRON_EXTRACTION.get();
  }

  public int meshDurabilityCost() { return meshDurabilityCost; }
  public int energyCost() { return energyCost; }
  public int processTime() { return processTime; }
  public List<ResultEntry> resultEntries() { return resultEntries; }

  public AntimatterStack outputAntimatter() { return outputAntimatter; }
  public ItemStack outputCell() { return outputCell; }

  /** One result entry: antimatter amount and/or item count for the given id. */
  public record ResultEntry(ResourceLocation id, int amount, int count) {}
}
