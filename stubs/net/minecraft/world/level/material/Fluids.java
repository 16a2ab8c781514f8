// Stand-in for the host's net.minecraft.world.level.material.Fluids: empty, water and lava, registered under minecraft ids.
package net.minecraft.world.level.material;

import java.util.function.Supplier;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid() {});
    public static final FlowingFluid FLOWING_WATER = register("flowing_water", new Vanilla(() -> Fluids.WATER, () -> Fluids.FLOWING_WATER, () -> Items.WATER_BUCKET));
    public static final FlowingFluid WATER = register("water", new Vanilla(() -> Fluids.WATER, () -> Fluids.FLOWING_WATER, () -> Items.WATER_BUCKET));
    public static final FlowingFluid FLOWING_LAVA = register("flowing_lava", new Vanilla(() -> Fluids.LAVA, () -> Fluids.FLOWING_LAVA, () -> Items.LAVA_BUCKET));
    public static final FlowingFluid LAVA = register("lava", new Vanilla(() -> Fluids.LAVA, () -> Fluids.FLOWING_LAVA, () -> Items.LAVA_BUCKET));

    private static <F extends Fluid> F register(String id, F fluid) {
        ((MappedRegistry<Fluid>) BuiltInRegistries.FLUID).register(ResourceLocation.withDefaultNamespace(id), fluid);
        return fluid;
    }

    /** Forces class initialisation. */
    public static void bootstrap() {}

    /**
     * The game's water and lava flow and give a bucket item; this stub only answers getSource and
     * getFlowing, and never reads its bucket supplier.
     */
    private static final class Vanilla extends FlowingFluid {
        private final Supplier<Fluid> source, flowing;
        private final Supplier<Item> bucket;

        Vanilla(Supplier<Fluid> source, Supplier<Fluid> flowing, Supplier<Item> bucket) {
            this.source = source;
            this.flowing = flowing;
            this.bucket = bucket;
        }

        @Override public Fluid getSource() { return source.get(); }
        @Override public Fluid getFlowing() { return flowing.get(); }
    }
}
