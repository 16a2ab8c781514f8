// Stand-in for the host's net.minecraft.network.RegistryFriendlyByteBuf: only what the mod calls, not the real thing.
package net.minecraft.network;


public abstract class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
