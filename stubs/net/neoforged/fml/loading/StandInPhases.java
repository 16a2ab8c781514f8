// Stand-in for the host's loading phases (no such class in the host): the events the loader posts on the mod bus, in its order.
package net.neoforged.fml.loading;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.InterModComms;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.registries.RegistryManager;

final class StandInPhases {
    /** The model every item gets from baking in the stand-in (there are no model files to bake). */
    static final BakedModel MISSING_MODEL = new BakedModel() {};
    /** The baked item models ("inventory" variant per item) after ModelEvent.ModifyBakingResult. */
    static final Map<ModelResourceLocation, BakedModel> BAKED_MODELS = new LinkedHashMap<>();
    /** The TOP function results, for the launcher's report. */
    static int topRegistrations;

    private StandInPhases() {}

    /** NewRegistryEvent, then one RegisterEvent per registry in the loader's order. */
    static void registries(IEventBus modBus) {
        BuiltInRegistries.bootstrap();
        NewRegistryEvent created = modBus.post(new NewRegistryEvent());
        for (Registry<?> r : created.getRegistries()) RegistryManager.addModded(r);
        for (ResourceKey<? extends Registry<?>> key : RegistryManager.eventOrder()) {
            Registry<?> registry = RegistryManager.byKey(key);
            if (registry == null) throw new IllegalStateException("No registry " + key.location() + " (named by a DeferredRegister)");
            modBus.post(new RegisterEvent(key, registry));
        }
    }

    /** The stand-in reads no config file: every value of every registered spec holds its default. */
    static void configs(ModContainer container) {
        for (ModConfig c : container.getConfigs()) {
            if (c.getSpec() instanceof ModConfigSpec spec) spec.resetToDefaults();
        }
    }

    static void capabilities(IEventBus modBus) {
        modBus.post(new RegisterCapabilitiesEvent());
    }

    static void payloads(IEventBus modBus) {
        modBus.post(new RegisterPayloadHandlersEvent());
    }

    /** Client registrations, in the order the client posts them. */
    static void client(IEventBus modBus) {
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterClientExtensionsEvent());
        modBus.post(new RegisterColorHandlersEvent.Block());
        modBus.post(new RegisterColorHandlersEvent.Item());
        BAKED_MODELS.clear();
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            BAKED_MODELS.put(new ModelResourceLocation(id, "inventory"), MISSING_MODEL);
        }
        modBus.post(new ModelEvent.ModifyBakingResult(BAKED_MODELS));
    }

    /** The One Probe reads its IMC messages: each "getTheOneProbe" function is applied to the probe. */
    @SuppressWarnings("unchecked")
    static void theOneProbe() {
        InterModComms.getMessages("theoneprobe").forEach(m -> {
            if (!m.method().equals("getTheOneProbe")) return;
            Function<mcjty.theoneprobe.api.ITheOneProbe, Void> f = (Function<mcjty.theoneprobe.api.ITheOneProbe, Void>) m.messageSupplier().get();
            f.apply(mcjty.theoneprobe.api.StandInProbe.INSTANCE);
            topRegistrations++;
        });
    }
}
