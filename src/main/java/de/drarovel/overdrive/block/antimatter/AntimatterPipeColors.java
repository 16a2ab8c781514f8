/*
 * Registers client-side color handlers that tint the four antimatter pipe blocks and their items
 * with the color of their PipeTier. Blocks are tinted on every tint index. Items are tinted only
 * on layer 0, and -1 leaves any other layer untinted.
 */
package de.drarovel.overdrive.block.antimatter;

import de.drarovel.overdrive.antimatter.PipeTier;
import de.drarovel.overdrive.index.ODBlocks;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

/**
 * Subscribes on the mod bus for the client only, so these handlers are set up only where rendering
 * happens.
 */
@EventBusSubscriber(modid = "overdrive", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class AntimatterPipeColors {

    /**
     * Per-tier tint for the four pipe blocks.
     */
    @SubscribeEvent
    public static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        // The lambda ignores state, position and tint index, so every tinted face of a basic pipe
        // gets one fixed color whatever its connections.
        event.register((state, level, pos, tintIndex) -> PipeTier.BASIC.getColor(), ODBlocks.ANTIMATTER_PIPE_BASIC.get());
        event.register((state, level, pos, tintIndex) -> PipeTier.ADVANCED.getColor(), ODBlocks.ANTIMATTER_PIPE_ADVANCED.get());
        event.register((state, level, pos, tintIndex) -> PipeTier.ELITE.getColor(), ODBlocks.ANTIMATTER_PIPE_ELITE.get());
        event.register((state, level, pos, tintIndex) -> PipeTier.ULTIMATE.getColor(), ODBlocks.ANTIMATTER_PIPE_ULTIMATE.get());
    }

    /** Tints layer 0 of each pipe item with its tier color. */
    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        // One handler serves all four items, so it picks the tier by comparing the stack's item.
        // These checks must stay in step with the item list passed below.
        event.register((stack, layer) -> {
            if (layer != 0) return -1;
            if (stack.getItem() == ODBlocks.ANTIMATTER_PIPE_BASIC.get().asItem()) return PipeTier.BASIC.getColor();
            if (stack.getItem() == ODBlocks.ANTIMATTER_PIPE_ADVANCED.get().asItem()) return PipeTier.ADVANCED.getColor();
            if (stack.getItem() == ODBlocks.ANTIMATTER_PIPE_ELITE.get().asItem()) return PipeTier.ELITE.getColor();
            if (stack.getItem() == ODBlocks.ANTIMATTER_PIPE_ULTIMATE.get().asItem()) return PipeTier.ULTIMATE.getColor();
            // Any item not matched above keeps its texture colors.
            return -1;
        },
                ODBlocks.ANTIMATTER_PIPE_BASIC.get().asItem(),
                ODBlocks.ANTIMATTER_PIPE_ADVANCED.get().asItem(),
                ODBlocks.ANTIMATTER_PIPE_ELITE.get().asItem(),
                ODBlocks.ANTIMATTER_PIPE_ULTIMATE.get().asItem());
    }
}
