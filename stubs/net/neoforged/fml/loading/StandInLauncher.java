// Stand-in for the host's mod loader start (no such class in the host): boots the mod the way the loader does, for the example main and the tests.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Stream;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.InterModComms;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.InterModEnqueueEvent;
import net.neoforged.fml.event.lifecycle.InterModProcessEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The stand-in loader. {@link #boot(Path)} loads the mod once per JVM (buses, scan, construction,
 * subscribers, registries, config, capabilities, payloads, setup, client registrations, IMC, data)
 * and then starts a world in the given directory. {@link #main(String[])} boots into a temp
 * directory and prints what loaded.
 */
public final class StandInLauncher {
    /** The package the scan looks in for @Mod, @EventBusSubscriber, @JeiPlugin and @GameTestHolder classes. */
    public static final String MOD_PACKAGE = "de.drarovel.overdrive";
    /** The stand-in runs client and integrated server in one process. */
    public static final Dist DIST = Dist.CLIENT;

    private static Loaded loaded;

    private StandInLauncher() {}

    /** What the loader did once per JVM. */
    static final class Loaded {
        IEventBus modBus;
        IEventBus gameBus;
        StandInModContainer container;
        Object mod;
        final List<Class<?>> scanned = new ArrayList<>();
        final List<Class<?>> subscribers = new ArrayList<>();
        final List<Class<?>> gameTestHolders = new ArrayList<>();
        final List<mezz.jei.api.IModPlugin> jeiPlugins = new ArrayList<>();
        StandInData.Result data;
    }

    /** The mod's container: id, mod bus, registered configs. */
    public static final class StandInModContainer extends ModContainer {
        private final IEventBus bus;

        StandInModContainer(String modId, IEventBus bus) {
            super(modId);
            this.bus = bus;
        }

        @Override public IEventBus getEventBus() { return bus; }
    }

    /** Thrown when the loader would stop with a loading error screen. */
    public static final class ModLoadingException extends RuntimeException {
        public ModLoadingException(String message, Throwable cause) { super(message, cause); }
    }

    /**
     * Loads the mod (first call only) and starts a world in worldDir: a MinecraftServer, its
     * overworld, a client mirror level, a server player and the local player; ServerStartingEvent is
     * posted on the game bus.
     */
    public static synchronized Booted boot(Path worldDir) {
        if (loaded == null) loaded = load();
        return Booted.start(loaded, worldDir);
    }

    private static Loaded load() {
        Loaded l = new Loaded();
        l.gameBus = NeoForge.EVENT_BUS;
        l.modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();

        // Scan the mod's classes.
        for (Class<?> c : scanClasses(MOD_PACKAGE)) l.scanned.add(c);
        Class<?> modClass = null;
        String modId = null;
        for (Class<?> c : l.scanned) {
            Mod m = c.getAnnotation(Mod.class);
            if (m != null) {
                if (modClass != null) throw new ModLoadingException("Two @Mod classes: " + modClass + " and " + c, null);
                modClass = c;
                modId = m.value();
            }
        }
        if (modClass == null) throw new ModLoadingException("No @Mod class found in " + MOD_PACKAGE, null);
        ModList.get().add(modId);
        l.container = new StandInModContainer(modId, l.modBus);
        InterModComms.currentSender = modId;

        // Construct the mod.
        l.mod = construct(modClass, l);

        // Register the annotated subscribers, as the loader does after construction.
        for (Class<?> c : l.scanned) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub == null) continue;
            String owner = sub.modid().isEmpty() ? modId : sub.modid();
            if (!owner.equals(modId)) continue;
            boolean onThisSide = false;
            for (Dist d : sub.value()) onThisSide |= d == DIST;
            if (!onThisSide) continue;
            IEventBus bus = sub.bus() == EventBusSubscriber.Bus.MOD ? l.modBus : l.gameBus;
            try {
                bus.register(c);
            } catch (RuntimeException e) {
                throw new ModLoadingException("Failed to register automatic subscribers. ModID: " + modId + ", class " + c.getName()
                        + " (bus " + sub.bus() + "): " + e.getMessage(), e);
            }
            l.subscribers.add(c);
        }
        for (Class<?> c : l.scanned) {
            if (annotated(c, "net.neoforged.neoforge.gametest.GameTestHolder")) l.gameTestHolders.add(c);
        }

        // Registries, config, capabilities, payloads.
        phase("registries", () -> StandInPhases.registries(l.modBus));
        phase("config", () -> StandInPhases.configs(l.container));
        phase("capabilities", () -> StandInPhases.capabilities(l.modBus));
        phase("payloads", () -> StandInPhases.payloads(l.modBus));

        // Common setup.
        phase("common setup", () -> {
            FMLCommonSetupEvent e = l.modBus.post(new FMLCommonSetupEvent());
            e.runEnqueuedWork();
        });

        // Client side.
        phase("client setup", () -> {
            FMLClientSetupEvent e = l.modBus.post(new FMLClientSetupEvent());
            e.runEnqueuedWork();
        });
        phase("client registrations", () -> StandInPhases.client(l.modBus));

        // Inter-mod messages.
        phase("IMC", () -> {
            l.modBus.post(new InterModEnqueueEvent()).runEnqueuedWork();
            l.modBus.post(new InterModProcessEvent(l.container.getModId())).runEnqueuedWork();
            StandInPhases.theOneProbe();
        });

        // Data.
        l.data = StandInData.load();

        // JEI plugins (handed to the JEI runtime when the world starts).
        for (Class<?> c : l.scanned) {
            if (annotated(c, "mezz.jei.api.JeiPlugin")) {
                try {
                    l.jeiPlugins.add((mezz.jei.api.IModPlugin) c.getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new ModLoadingException("Cannot create JEI plugin " + c.getName(), e);
                }
            }
        }
        return l;
    }

    private static Object construct(Class<?> modClass, Loaded l) {
        Constructor<?>[] ctors = modClass.getConstructors();
        if (ctors.length != 1) throw new ModLoadingException("Mod class " + modClass.getName() + " must have exactly one public constructor", null);
        Constructor<?> ctor = ctors[0];
        Object[] args = new Object[ctor.getParameterCount()];
        Class<?>[] types = ctor.getParameterTypes();
        for (int i = 0; i < types.length; i++) {
            if (types[i] == IEventBus.class) args[i] = l.modBus;
            else if (ModContainer.class.isAssignableFrom(types[i])) args[i] = l.container;
            else if (types[i] == Dist.class) args[i] = DIST;
            else throw new ModLoadingException("Unsupported mod constructor parameter " + types[i], null);
        }
        try {
            return ctor.newInstance(args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new ModLoadingException("Mod " + modClass.getName() + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new ModLoadingException("Mod " + modClass.getName() + " failed to construct", e);
        }
    }

    private static void phase(String name, Runnable r) {
        try {
            r.run();
        } catch (ModLoadingException e) {
            throw e;
        } catch (RuntimeException | Error e) {
            throw new ModLoadingException("Loading phase '" + name + "' failed: " + e, e);
        }
    }

    private static boolean annotated(Class<?> c, String annotationName) {
        for (java.lang.annotation.Annotation a : c.getAnnotations()) {
            if (a.annotationType().getName().equals(annotationName)) return true;
        }
        return false;
    }

    // ---- classpath scan ----

    /** Every class under the package, found in the class path directories (and jars) that hold it. */
    static List<Class<?>> scanClasses(String pkg) {
        String root = pkg.replace('.', '/');
        TreeSet<String> names = new TreeSet<>();
        for (Map.Entry<String, Path> e : listResources(root).entrySet()) {
            String rel = e.getKey();
            if (!rel.endsWith(".class") || rel.endsWith("module-info.class") || rel.endsWith("package-info.class")) continue;
            names.add((root + "/" + rel).replace('/', '.').substring(0, root.length() + rel.length() + 1 - ".class".length()));
        }
        ClassLoader cl = StandInLauncher.class.getClassLoader();
        List<Class<?>> out = new ArrayList<>();
        for (String n : names) {
            try {
                out.add(Class.forName(n, false, cl));
            } catch (ClassNotFoundException | LinkageError e) {
                System.err.println("[stand-in loader] skipping class " + n + ": " + e);
            }
        }
        return out;
    }

    /**
     * Files under a class path directory name, from every class path entry that has it, keyed by the
     * path relative to that directory ('/'-separated). Earlier entries win.
     */
    static Map<String, Path> listResources(String dir) {
        Map<String, Path> out = new java.util.LinkedHashMap<>();
        try {
            Enumeration<URL> urls = StandInLauncher.class.getClassLoader().getResources(dir);
            for (URL url : Collections.list(urls)) {
                Path base = toPath(url.toURI());
                if (base == null || !Files.isDirectory(base)) continue;
                try (Stream<Path> s = Files.walk(base)) {
                    s.filter(Files::isRegularFile).sorted().forEach(p -> {
                        String rel = base.relativize(p).toString().replace('\\', '/');
                        out.putIfAbsent(rel, p);
                    });
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new java.io.UncheckedIOException(new IOException("Cannot list " + dir, e));
        }
        return out;
    }

    private static Path toPath(URI uri) throws IOException {
        if ("file".equals(uri.getScheme())) return Path.of(uri);
        if ("jar".equals(uri.getScheme())) {
            FileSystem fs;
            try {
                fs = FileSystems.getFileSystem(uri);
            } catch (FileSystemNotFoundException e) {
                fs = FileSystems.newFileSystem(uri, Map.of());
            }
            return fs.provider().getPath(uri);
        }
        return null;
    }

    // ---- example main ----

    public static void main(String[] args) throws IOException {
        Path dir = Files.createTempDirectory("overdrive-world");
        Booted b = boot(dir);
        b.tick(20);
        System.out.println(b.describe());
    }
}
