// Stand-in for the host's mezz.jei.api.registration.IRecipeCatalystRegistration: only what the mod calls, not the real thing.
package mezz.jei.api.registration;

import net.minecraft.world.item.ItemStack;
import mezz.jei.api.recipe.RecipeType;

public interface IRecipeCatalystRegistration {
    default <T> void addRecipeCatalyst(ItemStack a0, RecipeType<?>... a1) {}
}
