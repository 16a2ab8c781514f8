// Stand-in for the host's net.minecraft.network.protocol.common.custom.CustomPacketPayload: only what the mod calls, not the real thing.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;
import com.mojang.datafixers.types.Type;

public interface CustomPacketPayload {
    default CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return null; }

    public class Type<T extends CustomPacketPayload> {
        public Type(ResourceLocation a0) {}
    }
}
