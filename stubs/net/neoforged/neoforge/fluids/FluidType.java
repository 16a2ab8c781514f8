// Stand-in for the host's net.neoforged.neoforge.fluids.FluidType: the properties of a fluid (name key, density, temperature...).
package net.neoforged.neoforge.fluids;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class FluidType {
    private static final Map<Fluid, FluidType> VANILLA = new HashMap<>();
    private final String descriptionId;
    private final int density, viscosity, temperature, lightLevel;
    private final boolean canSwim, canDrown;

    public FluidType(FluidType.Properties p) {
        this.descriptionId = p.descriptionId;
        this.density = p.density;
        this.viscosity = p.viscosity;
        this.temperature = p.temperature;
        this.lightLevel = p.lightLevel;
        this.canSwim = p.canSwim;
        this.canDrown = p.canDrown;
    }

    /** Stand-in: the type of a fluid (mod fluids through their properties; vanilla ones named block.<ns>.<path>). */
    public static FluidType of(Fluid fluid) {
        if (fluid instanceof BaseFlowingFluid b) return b.getFluidType();
        // Each vanilla fluid gets its own type here, named from its registry id, so flowing water
        // reads block.minecraft.flowing_water; in NeoForge still and flowing water share one water
        // type.
        return VANILLA.computeIfAbsent(fluid, f -> {
            ResourceLocation id = BuiltInRegistries.FLUID.getKey(f);
            return new FluidType(Properties.create().descriptionId(id == null ? "block.minecraft.air" : "block." + id.getNamespace() + "." + id.getPath()));
        });
    }

    public String getDescriptionId() {
        if (descriptionId != null) return descriptionId;
        ResourceLocation id = NeoForgeRegistries.FLUID_TYPES.getKey(this);
        return id == null ? "fluid_type.unknown" : "fluid_type." + id.getNamespace() + "." + id.getPath();
    }

    public boolean canSwim() { return canSwim; }
    public boolean canDrown() { return canDrown; }

    public static class Properties {
        private String descriptionId;
        private int density = 1000, viscosity = 1000, temperature = 300, lightLevel;
        private boolean canSwim = true, canDrown = true;

        private Properties() {}

        public static FluidType.Properties create() { return new Properties(); }

        public FluidType.Properties descriptionId(String id) { this.descriptionId = id; return this; }
        public FluidType.Properties density(int v) { this.density = v; return this; }
        public FluidType.Properties viscosity(int v) { this.viscosity = v; return this; }
        public FluidType.Properties temperature(int v) { this.temperature = v; return this; }
        public FluidType.Properties lightLevel(int v) { this.lightLevel = v; return this; }
        public FluidType.Properties canSwim(boolean v) { this.canSwim = v; return this; }
        public FluidType.Properties canDrown(boolean v) { this.canDrown = v; return this; }
    }
}
