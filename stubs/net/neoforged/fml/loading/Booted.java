// Stand-in only (no such class in the host): the booted mod and its running world, as tests and the example main use it.
package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.runtime.StandInJeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegistryManager;

/**
 * The handle {@link StandInLauncher#boot(Path)} returns: the buses, the mod, and the started world
 * (server, overworld, its client mirror, the server player and the local player in
 * Minecraft.getInstance()). {@link #tick(int)} runs whole game ticks.
 */
public final class Booted {
    public final IEventBus modBus;
    public final IEventBus gameBus;
    public final ModContainer container;
    /** The constructed @Mod instance. */
    public final Object mod;
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ClientLevel clientLevel;
    public final ServerPlayer serverPlayer;
    public final LocalPlayer player;
    public final Minecraft minecraft;
    /** The @GameTestHolder classes found by the scan (for GameTestRunner.runAll). */
    public final List<Class<?>> gameTestHolders;
    /** The @JeiPlugin instances found by the scan. */
    public final List<IModPlugin> jeiPlugins;
    /** Recipes, biome modifiers, tags and translations read from the class path, with any per-file errors. */
    public final StandInData.Result data;
    /** The classes registered as @EventBusSubscriber. */
    public final List<Class<?>> subscribers;

    private Booted(StandInLauncher.Loaded l, MinecraftServer server, ServerLevel level, ClientLevel clientLevel,
                   ServerPlayer serverPlayer, LocalPlayer player) {
        this.modBus = l.modBus;
        this.gameBus = l.gameBus;
        this.container = l.container;
        this.mod = l.mod;
        this.server = server;
        this.level = level;
        this.clientLevel = clientLevel;
        this.serverPlayer = serverPlayer;
        this.player = player;
        this.minecraft = Minecraft.getInstance();
        this.gameTestHolders = List.copyOf(l.gameTestHolders);
        this.jeiPlugins = List.copyOf(l.jeiPlugins);
        this.data = l.data;
        this.subscribers = List.copyOf(l.subscribers);
    }

    static Booted start(StandInLauncher.Loaded l, Path worldDir) {
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(null);
        mc.hitResult = null;
        // Payloads still on their way belong to the previous world's connection.
        PacketDistributor.TO_SERVER.clear();
        PacketDistributor.TO_CLIENT.clear();
        MinecraftServer server = new MinecraftServer(worldDir);
        server.getRecipeManager().replace(l.data.recipes);
        l.gameBus.post(new ServerStartingEvent(server));
        // The local player joins: a ServerPlayer in the overworld linked to the LocalPlayer in its client mirror.
        ServerPlayer serverPlayer = server.connectLocalPlayer();
        ServerLevel level = server.overworld();
        // The client has joined, so JEI starts with the plugins the scan found.
        StandInJeiRuntime.start(l.jeiPlugins);
        return new Booted(l, server, level, level.getClientMirror(), serverPlayer, serverPlayer.standInClient());
    }

    /** Runs n game ticks: the server tick (levels, open menus synced to the client, client mirrors), then the client tick. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
            minecraft.tick();
        }
    }

    /** The ids of a registry's entries in the mod's namespace, sorted. */
    public static List<String> ids(Registry<?> registry, String namespace) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(namespace))
                .map(ResourceLocation::toString).sorted().collect(Collectors.toList());
    }

    /** A report of what loaded: counts and names. */
    public String describe() {
        String ns = container.getModId();
        StringBuilder sb = new StringBuilder();
        line(sb, "blocks", ids(BuiltInRegistries.BLOCK, ns));
        line(sb, "items", ids(BuiltInRegistries.ITEM, ns));
        line(sb, "fluids", ids(BuiltInRegistries.FLUID, ns));
        line(sb, "block entity types", ids(BuiltInRegistries.BLOCK_ENTITY_TYPE, ns));
        line(sb, "menus", ids(BuiltInRegistries.MENU, ns));
        line(sb, "recipe types", ids(BuiltInRegistries.RECIPE_TYPE, ns));
        line(sb, "recipe serializers", ids(BuiltInRegistries.RECIPE_SERIALIZER, ns));
        line(sb, "data components", ids(BuiltInRegistries.DATA_COMPONENT_TYPE, ns));
        line(sb, "creative tabs", ids(BuiltInRegistries.CREATIVE_MODE_TAB, ns));
        RegistryManager.modded().forEach((key, reg) -> line(sb, "custom registry " + key.location(), ids(reg, ns)));
        line(sb, "payloads to server", PayloadRegistrar.TO_SERVER.keySet().stream().map(Object::toString).sorted().toList());
        line(sb, "payloads to client", PayloadRegistrar.TO_CLIENT.keySet().stream().map(Object::toString).sorted().toList());
        line(sb, "capabilities", RegisterCapabilitiesEvent.standInRegistered());
        line(sb, "screens", MenuScreens.registered().keySet().stream().map(t -> String.valueOf(BuiltInRegistries.MENU.getKey(t))).sorted().toList());
        line(sb, "block entity renderers", EntityRenderersEvent.RegisterRenderers.BLOCK_ENTITY_RENDERERS.keySet().stream()
                .map(t -> String.valueOf(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(t))).sorted().toList());
        line(sb, "key mappings", RegisterKeyMappingsEvent.REGISTERED.stream().map(k -> k.getName()).toList());
        line(sb, "recipes", data.recipes.stream().map(h -> h.id().toString()).sorted().toList());
        line(sb, "tags", data.tags.stream().map(Object::toString).sorted().toList());
        line(sb, "biome modifiers", data.biomeModifiers.keySet().stream().map(Object::toString).toList());
        sb.append("translations: ").append(data.translations.size()).append('\n');
        line(sb, "event subscribers", subscribers.stream().map(Class::getName).toList());
        line(sb, "game test holders", gameTestHolders.stream().map(Class::getName).toList());
        line(sb, "JEI plugins", jeiPlugins.stream().map(p -> p.getClass().getName()).toList());
        sb.append("TOP registrations: ").append(StandInPhases.topRegistrations).append('\n');
        if (!data.errors.isEmpty()) line(sb, "data errors", data.errors);
        return sb.toString();
    }

    private static void line(StringBuilder sb, String what, List<String> names) {
        sb.append(what).append(" (").append(names.size()).append("): ").append(String.join(", ", names)).append('\n');
    }
}
