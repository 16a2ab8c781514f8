// Stand-in for the host's net.neoforged.neoforge.fluids.BaseFlowingFluid: only what the mod calls, not the real thing.
package net.neoforged.neoforge.fluids;

import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.LiquidBlock;
import java.util.function.Supplier;

public abstract class BaseFlowingFluid extends FlowingFluid {

    public static class Flowing extends BaseFlowingFluid {
        public Flowing(BaseFlowingFluid.Properties a0) {}
        protected Flowing() {}
    }

    public static class Properties {
        public Properties(Supplier<? extends FluidType> a0, Supplier<? extends Fluid> a1, Supplier<? extends Fluid> a2) {}
        protected Properties() {}
        public BaseFlowingFluid.Properties block(Supplier<? extends LiquidBlock> a0) { return null; }
        public BaseFlowingFluid.Properties bucket(Supplier<? extends Item> a0) { return null; }
    }

    public static class Source extends BaseFlowingFluid {
        public Source(BaseFlowingFluid.Properties a0) {}
        protected Source() {}
    }
}
