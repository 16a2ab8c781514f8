// Stand-in for the host's net.minecraft.world.item.CreativeModeTab: a titled tab whose contents come from its display-items generator.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;
import java.util.function.Supplier;

/**
 * Never runs its icon or display-items generator, whereas the real tab runs both to build its icon
 * and contents.
 */
public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;

    private CreativeModeTab(Component displayName, Supplier<ItemStack> icon, DisplayItemsGenerator generator) {
        this.displayName = displayName;
        this.iconGenerator = icon;
        this.displayItemsGenerator = generator;
    }

    public static CreativeModeTab.Builder builder() { return new Builder(); }

    public Component getDisplayName() { return displayName; }

    public static class Builder {
        private Component title = Component.empty();
        private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator generator = (p, o) -> {};

        public CreativeModeTab build() { return new CreativeModeTab(title, icon, generator); }
        public CreativeModeTab.Builder displayItems(CreativeModeTab.DisplayItemsGenerator g) { generator = g; return this; }
        public CreativeModeTab.Builder icon(Supplier<ItemStack> i) { icon = i; return this; }
        public CreativeModeTab.Builder title(Component t) { title = t; return this; }
    }

    public interface DisplayItemsGenerator {
        void accept(CreativeModeTab.ItemDisplayParameters params, CreativeModeTab.Output output);
    }

    /**
     * The real one carries feature flags, permissions and registries.
     */
    public static class ItemDisplayParameters {
    }

    public interface Output {
        void accept(ItemStack stack);
        default void accept(ItemLike item) { accept(new ItemStack(item)); }
    }
}
