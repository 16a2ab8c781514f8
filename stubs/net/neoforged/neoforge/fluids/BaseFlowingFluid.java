// Stand-in for the host's net.neoforged.neoforge.fluids.BaseFlowingFluid: a mod fluid tied to its type, source, flowing, block and bucket.
package net.neoforged.neoforge.fluids;

import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.LiquidBlock;
import java.util.function.Supplier;

public abstract class BaseFlowingFluid extends FlowingFluid {
    private final Properties properties;

    protected BaseFlowingFluid(Properties properties) { this.properties = properties; }

    public FluidType getFluidType() { return properties.fluidType.get(); }
    public Fluid getFlowing() { return properties.flowing.get(); }
    public Fluid getSource() { return properties.still.get(); }

    public static class Flowing extends BaseFlowingFluid {
        public Flowing(BaseFlowingFluid.Properties properties) { super(properties); }
    }

    public static class Source extends BaseFlowingFluid {
        public Source(BaseFlowingFluid.Properties properties) { super(properties); }
    }

    public static class Properties {
        private final Supplier<? extends FluidType> fluidType;
        private final Supplier<? extends Fluid> still;
        private final Supplier<? extends Fluid> flowing;
        /**
         * Block and bucket are kept but never read in this stub, while NeoForge's fluid returns
         * them as its legacy block and its bucket item.
         */
        private Supplier<? extends LiquidBlock> block;
        private Supplier<? extends Item> bucket;

        public Properties(Supplier<? extends FluidType> fluidType, Supplier<? extends Fluid> still, Supplier<? extends Fluid> flowing) {
            this.fluidType = fluidType;
            this.still = still;
            this.flowing = flowing;
        }

        public BaseFlowingFluid.Properties block(Supplier<? extends LiquidBlock> block) { this.block = block; return this; }
        public BaseFlowingFluid.Properties bucket(Supplier<? extends Item> bucket) { this.bucket = bucket; return this; }
    }
}
