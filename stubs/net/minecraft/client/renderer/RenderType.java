// Stand-in for the host's net.minecraft.client.renderer.RenderType: a named render layer (no shaders); equal names
// give the same instance.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

/**
 * Render types carry only a name here, with no vertex format, shader or GL state as the real ones
 * set up.
 */
public abstract class RenderType {
    private static final Map<String, RenderType> BY_NAME = new ConcurrentHashMap<>();

    private final String name;

    protected RenderType(String name) { this.name = name; }

    public String name() { return name; }

    @Override public String toString() { return "RenderType[" + name + "]"; }

    private static RenderType named(String name) { return BY_NAME.computeIfAbsent(name, n -> new RenderType(n) {}); }

    public static RenderType solid() { return named("solid"); }
    public static RenderType translucent() { return named("translucent"); }
    public static RenderType debugFilledBox() { return named("debug_filled_box"); }
    public static RenderType entityTranslucent(ResourceLocation texture) { return named("entity_translucent:" + texture); }
    public static RenderType entityTranslucentCull(ResourceLocation texture) { return named("entity_translucent_cull:" + texture); }
}
