/*
 * Defines four fluids, each registered in the overdrive namespace as a source and a flowing
 * variant. A BaseFlowingFluid.Properties ties each pair to its fluid type from ODFluidTypes, its
 * world block from ODFluidBlocks and a bucket item. Fluids, properties and blocks refer to each
 * other in a cycle. This works because the fluid, type and block links are suppliers that are only
 * resolved when the registries fire. register must be called with the mod event bus, alongside the
 * register methods of the type and block classes.
 */
package de.drarovel.overdrive.fluid;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ODFluids {
	public static final DeferredRegister<Fluid> FLUIDS =
			DeferredRegister.create(Registries.FLUID, "overdrive");

	// Properties are declared after the fluids, so the lambdas reference them qualified
	public static final Supplier<FlowingFluid> CRYOFLUID_SOURCE = FLUIDS.register(
			"cryofluid",
			() -> new BaseFlowingFluid.Source(ODFluids.CRYOFLUID_PROPERTIES)
	);
	/**
	 * Registered as flowing_cryofluid beside the source cryofluid. Both lambdas read the same
	 * properties field only during registration, after class initialization has assigned it.
	 */
	public static final Supplier<FlowingFluid> CRYOFLUID_FLOWING = FLUIDS.register(
			"flowing_cryofluid",
			() -> new BaseFlowingFluid.Flowing(ODFluids.CRYOFLUID_PROPERTIES)
	);

	/**
	 * Takes the two fluid suppliers rather than fluid instances, so it can be built before the
	 * fluids exist. The cast holds only while ODFluidBlocks.CRYOFLUID creates a LiquidBlock; any
	 * other block type fails with ClassCastException when the block is resolved.
	 */
	private static final BaseFlowingFluid.Properties CRYOFLUID_PROPERTIES =
			new BaseFlowingFluid.Properties(
					ODFluidTypes.CRYOFLUID_TYPE,
					CRYOFLUID_SOURCE,
					CRYOFLUID_FLOWING
			)
					.block(() -> (LiquidBlock) ODFluidBlocks.CRYOFLUID.get())
					.bucket(ODItemsFluid.CRYOFLUID_BUCKET);

	public static final Supplier<FlowingFluid> STEAM_SOURCE =
			FLUIDS.register(
					"steam",
					() -> new BaseFlowingFluid.Source(ODFluids.STEAM_PROPERTIES)
			);

	public static final Supplier<FlowingFluid> STEAM_FLOWING =
			FLUIDS.register(
					"flowing_steam",
					() -> new BaseFlowingFluid.Flowing(ODFluids.STEAM_PROPERTIES)
			);

	/**
	 * Same pattern as cryofluid: steam and flowing_steam share this object, linked to STEAM_TYPE
	 * and the STEAM block.
	 */
	private static final BaseFlowingFluid.Properties STEAM_PROPERTIES =
			new BaseFlowingFluid.Properties(
					ODFluidTypes.STEAM_TYPE,
					STEAM_SOURCE,
					STEAM_FLOWING
			)
					.block(() -> (LiquidBlock) ODFluidBlocks.STEAM.get())
					.bucket(ODItemsFluid.STEAM_BUCKET);

	public static final Supplier<FlowingFluid> LIQUID_IRIDIUM_SOURCE =
			FLUIDS.register(
					"liquid_iridium",
					() -> new BaseFlowingFluid.Source(ODFluids.LIQUID_IRIDIUM_PROPERTIES)
			);

	public static final Supplier<FlowingFluid> LIQUID_IRIDIUM_FLOWING =
			FLUIDS.register(
					"flowing_liquid_iridium",
					() -> new BaseFlowingFluid.Flowing(ODFluids.LIQUID_IRIDIUM_PROPERTIES)
			);

	/**
	 * Links the lava-like LIQUID_IRIDIUM block, the only fluid here whose block copies lava.
	 */
	private static final BaseFlowingFluid.Properties LIQUID_IRIDIUM_PROPERTIES =
			new BaseFlowingFluid.Properties(
					ODFluidTypes.LIQUID_IRIDIUM_TYPE,
					LIQUID_IRIDIUM_SOURCE,
					LIQUID_IRIDIUM_FLOWING
			)
					.block(() -> (LiquidBlock) ODFluidBlocks.LIQUID_IRIDIUM.get())
					.bucket(ODItemsFluid.LIQUID_IRIDIUM_BUCKET);

	public static final Supplier<FlowingFluid> SUPERHEATED_CRYOFLUID_SOURCE =
			FLUIDS.register(
					"superheated_cryofluid",
					() -> new BaseFlowingFluid.Source(ODFluids.SUPERHEATED_CRYOFLUID_PROPERTIES)
			);

	public static final Supplier<FlowingFluid> SUPERHEATED_CRYOFLUID_FLOWING =
			FLUIDS.register(
					"flowing_superheated_cryofluid",
					() -> new BaseFlowingFluid.Flowing(ODFluids.SUPERHEATED_CRYOFLUID_PROPERTIES)
			);

	/**
	 * Pairs superheated_cryofluid with flowing_superheated_cryofluid; the names must stay distinct
	 * from the plain cryofluid entries.
	 */
	private static final BaseFlowingFluid.Properties SUPERHEATED_CRYOFLUID_PROPERTIES =
			new BaseFlowingFluid.Properties(
					ODFluidTypes.SUPERHEATED_CRYOFLUID_TYPE,
					SUPERHEATED_CRYOFLUID_SOURCE,
					SUPERHEATED_CRYOFLUID_FLOWING
			)
					.block(() -> (LiquidBlock) ODFluidBlocks.SUPERHEATED_CRYOFLUID.get())
					.bucket(ODItemsFluid.SUPERHEATED_CRYOFLUID_BUCKET);

	/**
	 * Only queues registration on the bus. The suppliers above can be read only after the fluid
	 * registry event has created their entries.
	 */
	public static void register(IEventBus modEventBus) {
		FLUIDS.register(modEventBus);
	}
}
