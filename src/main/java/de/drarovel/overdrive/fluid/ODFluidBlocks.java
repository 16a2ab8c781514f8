/*
 * Registers the world blocks for the four fluids under the overdrive namespace. Each block is a
 * LiquidBlock built from the matching source fluid in ODFluids, copying water's or lava's block
 * behaviour with loot disabled. The suppliers create nothing until register hands the
 * DeferredRegister to the mod event bus, and ODFluids points back at these suppliers for its fluid
 * properties.
 */
package de.drarovel.overdrive.fluid;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ODFluidBlocks {

    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("overdrive");

    /**
     * The source fluid is fetched when this supplier runs, so it must already be registered by
     * then; noLootTable means breaking the block drops nothing.
     */
    public static final Supplier<Block> CRYOFLUID = BLOCKS.register(
            "cryofluid",
            () -> new LiquidBlock(
                    ODFluids.CRYOFLUID_SOURCE.get(),
                    BlockBehaviour.Properties.ofFullCopy(Blocks.WATER).noLootTable()
            )
    );
    /**
     * The light lambda ignores the block state, so every state emits 5, the same as lightLevel on
     * STEAM_TYPE.
     */
    public static final Supplier<Block> STEAM = BLOCKS.register(
            "steam",
            () -> new LiquidBlock(
                    ODFluids.STEAM_SOURCE.get(),
                    BlockBehaviour.Properties.ofFullCopy(Blocks.WATER).noLootTable().lightLevel(s -> 5)
            )
    );
    /**
     * The only block copying lava instead of water; its light 7 matches LIQUID_IRIDIUM_TYPE.
     */
    public static final Supplier<Block> LIQUID_IRIDIUM = BLOCKS.register(
            "liquid_iridium",
            () -> new LiquidBlock(
                    ODFluids.LIQUID_IRIDIUM_SOURCE.get(),
                    BlockBehaviour.Properties.ofFullCopy(Blocks.LAVA).noLootTable().lightLevel(s -> 7)
            )
    );
    public static final Supplier<Block> SUPERHEATED_CRYOFLUID = BLOCKS.register(
            "superheated_cryofluid",
            () -> new LiquidBlock(
                    ODFluids.SUPERHEATED_CRYOFLUID_SOURCE.get(),
                    BlockBehaviour.Properties.ofFullCopy(Blocks.WATER).noLootTable().lightLevel(s -> 8)
            )
    );

    public static void register(IEventBus modEventBus) {
        BLOCKS.register(modEventBus);
    }
}
