// Stand-in only (the host runs game tests through its own server commands): runs every @GameTest method of the given
// @GameTestHolder classes, one after the other, each in a fresh area of the level, ticking the level until the test
// succeeds, fails or times out. The template the test names is read from data/<ns>/structure/<name>.nbt (gzipped NBT:
// its size and its palette blocks' default states; block properties and block-entity data are not applied).
package net.minecraft.gametest.framework;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

public final class GameTestRunner {
    /** Distance between the origins of two tests' areas. */
    public static final int SPACING = 48;

    /** One test's outcome; message is null on success. */
    public record Result(String className, String name, String template, boolean success, String message, int ticks) {
        @Override public String toString() { return className + "." + name + (success ? " passed" : " FAILED: " + message) + " (" + ticks + " ticks)"; }
    }

    /** A structure template: its size and the non-air blocks it holds (relative positions). */
    public record Template(int sizeX, int sizeY, int sizeZ, Map<BlockPos, Block> blocks) {}

    private static int nextArea = 0;

    private GameTestRunner() {}

    public static List<Result> runAll(ServerLevel level, Class<?>... holders) {
        List<Result> results = new ArrayList<>();
        for (Class<?> holder : holders) {
            GameTestHolder h = holder.getAnnotation(GameTestHolder.class);
            String namespace = h != null ? h.value() : "minecraft";
            PrefixGameTestTemplate prefix = holder.getAnnotation(PrefixGameTestTemplate.class);
            boolean usePrefix = prefix == null || prefix.value();
            Method[] methods = holder.getDeclaredMethods();
            Arrays.sort(methods, Comparator.comparing(Method::getName));
            for (Method m : methods) {
                GameTest gt = m.getAnnotation(GameTest.class);
                if (gt == null) continue;
                String template = gt.template().isEmpty() ? m.getName().toLowerCase(Locale.ROOT) : gt.template();
                if (usePrefix) template = holder.getSimpleName().toLowerCase(Locale.ROOT) + "." + template;
                results.add(run(level, holder, m, namespace, template, gt.timeoutTicks()));
            }
        }
        return results;
    }

    private static Result run(ServerLevel level, Class<?> holder, Method m, String namespace, String template, int timeout) {
        // Tests are laid out in one row along x, 48 blocks apart at y 64. nextArea keeps counting
        // across runAll calls, so a later call places its tests further along x instead of reusing
        // earlier areas.
        BlockPos origin = new BlockPos(nextArea++ * SPACING, 64, 0);
        GameTestHelper helper = new GameTestHelper(level, origin);
        Template t;
        try {
            t = readTemplate(namespace, template);
        } catch (IOException | RuntimeException e) {
            return new Result(holder.getSimpleName(), m.getName(), template, false, "template " + template + ": " + e, 0);
        }
        t.blocks().forEach((rel, block) -> level.setBlock(origin.offset(rel), block.defaultBlockState(), 3));
        helper.runGuarded(() -> invoke(m, helper));
        int ticks = 0;
        // The level ticks only while this one test runs. A test that is not done after timeout
        // ticks fails, so the default of 100 allows at most 100 level ticks.
        while (!helper.isDone() && ticks < timeout) {
            ticks++;
            level.tick();
            helper.tick(ticks);
        }
        if (!helper.isDone()) helper.markFailed("Timed out after " + timeout + " ticks");
        clearArea(level, origin);
        return new Result(holder.getSimpleName(), m.getName(), template, helper.hasSucceeded(), helper.getFailure(), ticks);
    }

    private static void invoke(Method m, GameTestHelper helper) {
        try {
            // Instance methods are rejected here, while the host creates an instance with the
            // no-argument constructor for them.
            if (!Modifier.isStatic(m.getModifiers())) throw new IllegalStateException("game test method must be static: " + m);
            m.setAccessible(true);
            m.invoke(null, helper);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException re) throw re;
            if (e.getCause() instanceof Error err) throw err;
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Removes every block the test left in its area, so its block entities stop ticking. */
    private static void clearArea(ServerLevel level, BlockPos origin) {
        // Clears a fixed window from 8 blocks before the origin to 40 past it on x and z, at every
        // height and whatever the template's size, where the host clears each test's structure
        // bounds. For example, origin x 96 clears x 88 to 135.
        for (BlockPos p : new ArrayList<>(level.standInStates().keySet())) {
            int dx = p.getX() - origin.getX(), dz = p.getZ() - origin.getZ();
            if (dx >= -8 && dx < SPACING - 8 && dz >= -8 && dz < SPACING - 8) level.setBlock(p, Blocks.AIR.defaultBlockState(), 2 | 16);
        }
    }

    /** Stand-in: a player for GameTestHelper.makeMockPlayer. */
    static Player mockPlayer(ServerLevel level, BlockPos pos, GameType mode) {
        Player player = new Player(level) {
            { gameMode = mode; }
        };
        return player;
    }

    // ---- structure templates ----

    public static Template readTemplate(String namespace, String name) throws IOException {
        ResourceLocation id = name.contains(":") ? ResourceLocation.parse(name) : ResourceLocation.fromNamespaceAndPath(namespace, name);
        String path = "data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt";
        InputStream raw = GameTestRunner.class.getClassLoader().getResourceAsStream(path);
        if (raw == null) throw new IOException("missing " + path);
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(raw))) {
            int type = in.readByte();
            in.readUTF();
            if (type != 10) throw new IOException("not a compound NBT file: " + path);
            @SuppressWarnings("unchecked")
            Map<String, Object> root = (Map<String, Object>) readTag(in, 10);
            List<?> size = (List<?>) root.get("size");
            Map<BlockPos, Block> blocks = new HashMap<>();
            List<?> palette = (List<?>) root.getOrDefault("palette", List.of());
            for (Object o : (List<?>) root.getOrDefault("blocks", List.of())) {
                Map<?, ?> b = (Map<?, ?>) o;
                List<?> pos = (List<?>) b.get("pos");
                Map<?, ?> state = (Map<?, ?>) palette.get((Integer) b.get("state"));
                Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse((String) state.get("Name")));
                if (block != null && block != Blocks.AIR) blocks.put(new BlockPos((Integer) pos.get(0), (Integer) pos.get(1), (Integer) pos.get(2)), block);
            }
            return new Template((Integer) size.get(0), (Integer) size.get(1), (Integer) size.get(2), blocks);
        }
    }

    /** Reads one NBT payload into plain Java values (Map for compounds, List for lists and arrays). */
    private static Object readTag(DataInputStream in, int type) throws IOException {
        switch (type) {
            case 1: return in.readByte();
            case 2: return in.readShort();
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 5: return in.readFloat();
            case 6: return in.readDouble();
            case 7: { byte[] b = new byte[in.readInt()]; in.readFully(b); return b; }
            case 8: return in.readUTF();
            case 9: {
                int elem = in.readByte();
                int n = in.readInt();
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < n; i++) list.add(readTag(in, elem));
                return list;
            }
            case 10: {
                Map<String, Object> map = new HashMap<>();
                int t;
                while ((t = in.readByte()) != 0) {
                    String key = in.readUTF();
                    map.put(key, readTag(in, t));
                }
                return map;
            }
            case 11: { int n = in.readInt(); List<Object> l = new ArrayList<>(); for (int i = 0; i < n; i++) l.add(in.readInt()); return l; }
            case 12: { int n = in.readInt(); List<Object> l = new ArrayList<>(); for (int i = 0; i < n; i++) l.add(in.readLong()); return l; }
            default: throw new IOException("bad NBT tag type " + type);
        }
    }
}
