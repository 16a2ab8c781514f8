// Stand-in for the host's net.neoforged.neoforge.client.extensions.common.IClientItemExtensions: only what the mod calls, not the real thing.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

public interface IClientItemExtensions {
    default BlockEntityWithoutLevelRenderer getCustomRenderer() { return null; }
}
