// Stand-in for the host's net.neoforged.neoforge.client.event.ModelEvent: only what the mod calls, not the real thing.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.resources.model.BakedModel;
import net.neoforged.bus.api.Event;
import java.util.Map;
import net.minecraft.client.resources.model.ModelResourceLocation;

public abstract class ModelEvent extends Event {

    public static class ModifyBakingResult extends ModelEvent {
        public Map<ModelResourceLocation, BakedModel> getModels() { return null; }
    }
}
