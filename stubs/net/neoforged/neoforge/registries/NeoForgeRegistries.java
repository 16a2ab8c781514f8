// Stand-in for the host's net.neoforged.neoforge.registries.NeoForgeRegistries: only what the mod calls, not the real thing.
package net.neoforged.neoforge.registries;

import net.neoforged.neoforge.fluids.FluidType;
import net.minecraft.core.Registry;

public class NeoForgeRegistries {
    public static final Registry<FluidType> FLUID_TYPES = null;
}
