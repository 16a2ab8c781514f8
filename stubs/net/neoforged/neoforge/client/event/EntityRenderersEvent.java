// Stand-in for the host's net.neoforged.neoforge.client.event.EntityRenderersEvent: only what the mod calls, not the real thing.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;

public abstract class EntityRenderersEvent extends Event {

    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> a0, BlockEntityRendererProvider<T> a1) {}
    }
}
