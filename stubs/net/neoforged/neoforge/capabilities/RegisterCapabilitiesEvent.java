// Stand-in for the host's net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent: providers kept by (capability, block entity type)
// and (capability, item); Level.getCapability asks the block-entity ones through query().
package net.neoforged.neoforge.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.item.ItemStack;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    private static final Map<BlockCapability<?, ?>, Map<BlockEntityType<?>, List<ICapabilityProvider<?, ?, ?>>>> BLOCK_ENTITIES = new HashMap<>();
    private static final Map<ItemCapability<?, ?>, Map<Item, List<ICapabilityProvider<ItemStack, ?, ?>>>> ITEMS = new HashMap<>();

    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> cap, BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
        BLOCK_ENTITIES.computeIfAbsent(cap, k -> new HashMap<>()).computeIfAbsent(type, k -> new ArrayList<>()).add(provider);
    }

    public <T, C> void registerItem(ItemCapability<T, C> cap, ICapabilityProvider<ItemStack, C, T> provider, ItemLike... items) {
        // An empty items array registers nothing and passes silently here, whereas NeoForge
        // rejects it with "Must register at least one item".
        for (ItemLike i : items) ITEMS.computeIfAbsent(cap, k -> new HashMap<>()).computeIfAbsent(i.asItem(), k -> new ArrayList<>()).add(provider);
    }

    /** Stand-in: one line per registration, "capability -> block entity type / item id". */
    public static List<String> standInRegistered() {
        List<String> out = new ArrayList<>();
        BLOCK_ENTITIES.forEach((cap, m) -> m.forEach((type, l) -> l.forEach(p -> out.add(cap.name() + " -> " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type)))));
        ITEMS.forEach((cap, m) -> m.forEach((item, l) -> l.forEach(p -> out.add(cap.name() + " -> item " + BuiltInRegistries.ITEM.getKey(item)))));
        return out;
    }

    /** Stand-in: the first non-null answer of the block entity's providers. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T, C> T query(BlockCapability<T, C> cap, BlockEntity be, C context) {
        if (be == null) return null;
        for (ICapabilityProvider p : BLOCK_ENTITIES.getOrDefault(cap, Map.of()).getOrDefault(be.getType(), List.of())) {
            Object r = p.getCapability(be, context);
            if (r != null) return (T) r;
        }
        return null;
    }
}
