// Stand-in for the host's mezz.jei.api.constants.VanillaTypes: the item-stack ingredient type.
package mezz.jei.api.constants;

import java.util.Optional;
import mezz.jei.api.ingredients.IIngredientTypeWithSubtypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class VanillaTypes {
    public static final IIngredientTypeWithSubtypes<Item, ItemStack> ITEM_STACK = new IIngredientTypeWithSubtypes<>() {
        public String getUid() { return "item_stack"; }
        public Class<? extends ItemStack> getIngredientClass() { return ItemStack.class; }
        public Optional<ItemStack> castIngredient(Object o) { return o instanceof ItemStack s ? Optional.of(s) : Optional.empty(); }
        @Override public String toString() { return "VanillaTypes.ITEM_STACK"; }
    };
}
