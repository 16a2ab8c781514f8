/*
 * Reads scanner recipes from the level's recipe manager and searches them for one whose structure
 * stands in front of a scanner. findMatch tries each recipe in the order the recipe manager
 * returns, and within a recipe each of the four horizontal facings in turn. For each facing it
 * tests the unmirrored layout before the mirrored one, and returns the first hit together with its
 * id, facing and mirror flag.
 */
package de.drarovel.overdrive.block.scanner.recipe;

import de.drarovel.overdrive.recipe.ODRecipeTypes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class scanner_recipe_manager {
    /**
     * Search order for findMatch: when several facings would fit, the earliest in this list wins.
     */
    private static final Direction[] HORIZONTAL_FACINGS = {
            Direction.NORTH,
            Direction.EAST,
            Direction.SOUTH,
            Direction.WEST
    };

    private scanner_recipe_manager() {
    }

    @NotNull
    public static List<scanner_recipe> getRecipes(@NotNull Level level) {
        List<scanner_recipe> recipes = new ArrayList<>();
        for (RecipeHolder<scanner_recipe> holder : getRecipeHolders(level)) {
            recipes.add(holder.value());
        }
        return recipes;
    }

    @NotNull
    public static List<RecipeHolder<scanner_recipe>> getRecipeHolders(@NotNull Level level) {
        return level.getRecipeManager().getAllRecipesFor(ODRecipeTypes.SCANNER.get());
    }

    @Nullable
    public static scanner_recipe getRecipe(@NotNull Level level, @NotNull ResourceLocation id) {
        // Returns null both for an unknown id and for an id that belongs to a recipe of another
        // type.
        RecipeHolder<?> holder = level.getRecipeManager().byKey(id).orElse(null);
        if (holder == null || !(holder.value() instanceof scanner_recipe recipe)) {
            return null;
        }
        return recipe;
    }

    @Nullable
    public static scanner_match findMatch(
            @NotNull Level level,
            @NotNull BlockPos scannerPos,
            @NotNull BlockState scannerState
    ) {
        for (RecipeHolder<scanner_recipe> holder : getRecipeHolders(level)) {
            scanner_recipe recipe = holder.value();
            // Facings are tried regardless of the scanner's own facing, so a structure built
            // rotated still matches, while the center stays fixed by the scanner's facing.
            for (Direction facing : HORIZONTAL_FACINGS) {
                if (recipe.matches(level, scannerPos, scannerState, facing, false)) {
                    return new scanner_match(holder.id(), recipe, facing, false);
                }
                // The check runs only for recipes that allow mirroring, because this matches
                // overload does not consult acceptMirrored itself.
                if (recipe.acceptMirrored() && recipe.matches(level, scannerPos, scannerState, facing, true)) {
                    return new scanner_match(holder.id(), recipe, facing, true);
                }
            }
        }
        // Null when no recipe fits in any orientation.
        return null;
    }
}
