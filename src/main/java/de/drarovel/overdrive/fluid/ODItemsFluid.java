package de.drarovel.overdrive.fluid;

import java.util.function.Supplier;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The bucket of each fluid. ODFluids and this class refer to each other, so the source fluids are
 * only looked up inside the suppliers, when the items are created, never while this class loads.
 */
public class ODItemsFluid {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("overdrive");

    /**
     * An emptied bucket leaves a plain bucket behind, and filled buckets do not stack.
     */
    public static final Supplier<Item> CRYOFLUID_BUCKET = ITEMS.register("cryofluid_bucket",
            () -> new BucketItem(ODFluids.CRYOFLUID_SOURCE.get(),
                    new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)));

    public static final Supplier<Item> STEAM_BUCKET = ITEMS.register("steam_bucket",
            () -> new BucketItem(ODFluids.STEAM_SOURCE.get(),
                    new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)));

    public static final Supplier<Item> SUPERHEATED_CRYOFLUID_BUCKET = ITEMS.register("superheated_cryofluid_bucket",
            () -> new BucketItem(ODFluids.SUPERHEATED_CRYOFLUID_SOURCE.get(),
                    new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)));

    public static final Supplier<Item> LIQUID_IRIDIUM_BUCKET = ITEMS.register("liquid_iridium_bucket",
            () -> new BucketItem(ODFluids.LIQUID_IRIDIUM_SOURCE.get(),
                    new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1)));

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
