// Stand-in for the host's net.minecraft.world.item.Item: an item type with its properties; the id comes from BuiltInRegistries.ITEM.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Keeps stack size and durability in fields rather than as MAX_STACK_SIZE and MAX_DAMAGE
 * components, so a stack's components never change its max size.
 */
public class Item implements ItemLike {
    /** The BlockItem made for each block (filled by the BlockItem constructor). */
    public static final Map<Block, Item> BY_BLOCK = Collections.synchronizedMap(new IdentityHashMap<>());

    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;
    private final Item craftingRemainingItem;
    private final Map<DataComponentType<?>, Object> components;

    public Item(Item.Properties p) {
        this.maxStackSize = p.maxDamage > 0 ? 1 : p.maxStackSize;
        this.maxDamage = p.maxDamage;
        this.rarity = p.rarity;
        this.craftingRemainingItem = p.craftingRemainingItem;
        this.components = Collections.unmodifiableMap(new LinkedHashMap<>(p.components));
    }

    protected Item() { this(new Properties()); }

    @Override public Item asItem() { return this; }

    /** Components every new stack of this item starts with. */
    public Map<DataComponentType<?>, Object> components() { return components; }
    public int getDefaultMaxStackSize() { return maxStackSize; }
    public int getMaxDamage() { return maxDamage; }
    public Item getCraftingRemainingItem() { return craftingRemainingItem; }

    /** The registry id, or null while unregistered. */
    public ResourceLocation registryId() { return BuiltInRegistries.ITEM.getResourceKey(this).map(k -> k.location()).orElse(null); }

    public String getDescriptionId() {
        ResourceLocation id = registryId();
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }
    public String getDescriptionId(ItemStack stack) { return getDescriptionId(); }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }
    public Component getName(ItemStack stack) { return Component.translatable(getDescriptionId(stack)); }

    /**
     * Throws for an unregistered item, whereas the real item creates its holder at construction
     * and returns it before registration too.
     */
    public Holder.Reference<Item> builtInRegistryHolder() {
        return BuiltInRegistries.ITEM.getResourceKey(this).flatMap(k -> BuiltInRegistries.ITEM.getHolder(k))
                .orElseThrow(() -> new IllegalStateException("Item not registered: " + this));
    }

    /**
     * Always false here, whereas the real item shows the glint on enchanted stacks.
     */
    public boolean isFoil(ItemStack stack) { return false; }
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {}
    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
    /** Furnace fuel time; the stand-in knows the vanilla fuels in Items. */
    public int getBurnTime(ItemStack stack, RecipeType<?> type) { return Items.burnTime(this); }
    /** Client extensions (the stand-in loader may call it; nothing is drawn). */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

    @Override public String toString() {
        ResourceLocation id = registryId();
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;
        Item craftingRemainingItem;
        final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

        public Properties() {}

        public Item.Properties stacksTo(int n) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            maxStackSize = n;
            return this;
        }
        public Item.Properties durability(int n) {
            maxDamage = n;
            maxStackSize = 1;
            components.put(DataComponents.DAMAGE, 0);
            return this;
        }
        public Item.Properties rarity(Rarity r) { rarity = r; return this; }
        public Item.Properties craftRemainder(Item item) { craftingRemainingItem = item; return this; }
        public <T> Item.Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
    }

    /** What tooltips may read (the stand-in offers no level data). */
    public interface TooltipContext {
        /**
         * The real context also gives registries, tick rate and map data.
         */
        TooltipContext EMPTY = new TooltipContext() {};
    }
}
