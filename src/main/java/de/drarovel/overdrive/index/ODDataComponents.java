package de.drarovel.overdrive.index;

import com.mojang.serialization.Codec;

import de.drarovel.overdrive.antimatter.Antimatter;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Item stack data of the antimatter cells. Both components are saved with the stack and sent to
 * clients, so tooltips and the cell renderer see the content.
 */
public class ODDataComponents {
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "overdrive");

    /** The stored antimatter type, saved and synced by its id. */
    public static final Supplier<DataComponentType<Antimatter>> ANTIMATTER_TYPE =
            DATA_COMPONENTS.register("antimatter_type",
                    () -> DataComponentType.<Antimatter>builder()
                            .persistent(Antimatter.CODEC)
                            .networkSynchronized(Antimatter.STREAM_CODEC)
                            .build());

    /** The stored amount in antimatter units. */
    public static final Supplier<DataComponentType<Integer>> ANTIMATTER_AMOUNT =
            DATA_COMPONENTS.register("antimatter_amount",
                    () -> DataComponentType.<Integer>builder()
                            .persistent(Codec.INT)
                            .networkSynchronized(ByteBufCodecs.VAR_INT)
                            .build());

    public static void register(IEventBus modEventBus) {
        DATA_COMPONENTS.register(modEventBus);
    }
}
