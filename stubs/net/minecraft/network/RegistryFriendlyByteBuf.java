// Stand-in for the host's net.minecraft.network.RegistryFriendlyByteBuf: a FriendlyByteBuf that carries a registry lookup.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.core.HolderLookup;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    private final HolderLookup.Provider registryAccess;

    public RegistryFriendlyByteBuf(ByteBuf source, HolderLookup.Provider registryAccess) {
        super(source);
        this.registryAccess = registryAccess;
    }

    /** Stand-in: an empty growable buffer over the stand-in registries. */
    public RegistryFriendlyByteBuf() { this(Unpooled.buffer(), HolderLookup.Provider.STANDIN); }

    public HolderLookup.Provider registryAccess() { return registryAccess; }
}
