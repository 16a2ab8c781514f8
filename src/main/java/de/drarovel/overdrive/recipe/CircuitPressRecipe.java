/*
 * Describes a circuit press job: one to four ingredients, an output stack, and per-tick energy and
 * duration that fall back to configured defaults when left at zero. The constructor checks the
 * ingredient count, copies the list and output, and clamps negatives to zero; the getters resolve
 * the fallback, and assemble and getResultItem hand out fresh copies so callers can't change the
 * stored output. matches rejects every input.
 */
package de.drarovel.overdrive.recipe;

import de.drarovel.overdrive.config.ODConfig;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public final class CircuitPressRecipe implements Recipe<RecipeInput> {

    private final List<Ingredient> ingredients;
    private final ItemStack output;
    private final int energyPerTick;
    private final int processTime;

    public CircuitPressRecipe(List<Ingredient> ingredients, ItemStack output, int energyPerTick, int processTime) {
        // Checked here, so both the data and network decoders fail with IllegalArgumentException
        // on zero or more than four ingredients.
        if (ingredients.isEmpty() || ingredients.size() > 4) {
            throw new IllegalArgumentException("Circuit Press recipes must have 1 to 4 ingredients");
        }
        this.ingredients = List.copyOf(ingredients);
        this.output = output.copy();
        // Clamping makes a negative value behave like 0; for example, -20 becomes 0 and then uses
        // the config default.
        this.energyPerTick = Math.max(0, energyPerTick);
        this.processTime = Math.max(0, processTime);
    }

    public List<Ingredient> ingredients() {
        return ingredients;
    }

    public ItemStack output() {
        return output;
    }

    // A value of 0 falls back to the configured default
    public int energyPerTick() {
        return energyPerTick > 0 ? energyPerTick : ODConfig.CIRCUIT_PRESS_ENERGY_PER_TICK.get();
    }

    public int processTime() {
        return processTime > 0 ? processTime : ODConfig.CIRCUIT_PRESS_PROCESS_TIME.get();
    }

    public long totalEnergy() {
        // Widens to long before multiplying: 100000 per tick over 30000 ticks is 3,000,000,000,
        // past int's maximum of 2,147,483,647.
        return (long) energyPerTick() * processTime();
    }

    @Override
    public boolean matches(RecipeInput input, Level level) {
        return false;
    }

    @Override
    public ItemStack assemble(RecipeInput input, HolderLookup.Provider registries) {
        return output.copy();
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return output.copy();
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ODRecipeSerializers.CIRCUIT_PRESS_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> getType() {
        return ODRecipeTypes.CIRCUIT_PRESS.get();
    }
}
