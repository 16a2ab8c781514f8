/*
 * Registers four fluid types in the overdrive namespace, holding each fluid's physical values and
 * translation key. ODFluids reads these suppliers when building each fluid's properties. Entries
 * exist only after register attaches the DeferredRegister to the mod event bus.
 */
package de.drarovel.overdrive.fluid;

import java.util.function.Supplier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class ODFluidTypes {
	
	public static final DeferredRegister<FluidType> FLUID_TYPES =
			DeferredRegister.create(NeoForgeRegistries.FLUID_TYPES, "overdrive");

	/**
	 * Both flags false means entities neither swim nor drown in it. No temperature or light level
	 * is set, and the cryofluid block gives no light either.
	 */
	public static final Supplier<FluidType> CRYOFLUID_TYPE = FLUID_TYPES.register(
			"cryofluid",
			() -> new FluidType(FluidType.Properties.create()
					.descriptionId("fluid.overdrive.cryofluid")
					.canSwim(false)
					.canDrown(false)
					.viscosity(80)
					.density(900)
			)
	);

	public static final Supplier<FluidType> STEAM_TYPE = FLUID_TYPES.register(
			"steam",
			() -> new FluidType(FluidType.Properties.create()
					.descriptionId("fluid.overdrive.steam")
					.canSwim(false)
					.canDrown(false)
					.viscosity(100)
					.density(500)
					.temperature(500)
					.lightLevel(5)
			)
	);

	/**
	 * Densest (8000) and most viscous (600) of the four types. Its light level 7 matches the
	 * LIQUID_IRIDIUM block, so change both together.
	 */
	public static final Supplier<FluidType> LIQUID_IRIDIUM_TYPE = FLUID_TYPES.register(
			"liquid_iridium",
			() -> new FluidType(FluidType.Properties.create()
					.descriptionId("fluid.overdrive.liquid_iridium")
					.canSwim(false)
					.canDrown(false)
					.viscosity(600)
					.density(8000)
					.temperature(1200)
					.lightLevel(7)
			)
	);

	/**
	 * Light 8 matches the SUPERHEATED_CRYOFLUID block, as steam's 5 matches its block.
	 */
	public static final Supplier<FluidType> SUPERHEATED_CRYOFLUID_TYPE = FLUID_TYPES.register(
			"superheated_cryofluid",
			() -> new FluidType(FluidType.Properties.create()
					.descriptionId("fluid.overdrive.superheated_cryofluid")
					.canSwim(false)
					.canDrown(false)
					.viscosity(60)
					.density(800)
					.temperature(600)
					.lightLevel(8)
			)
	);
	
	public static void register(IEventBus modEventBus) {
		FLUID_TYPES.register(modEventBus);
	}
}
