// Stand-in for the host's net.neoforged.fml.common.EventBusSubscriber: only what the mod calls, not the real thing.
package net.neoforged.fml.common;

import net.neoforged.api.distmarker.Dist;

/** The loader registers the annotated class (its static @SubscribeEvent methods) on the chosen bus, on the listed sides. */
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@java.lang.annotation.Target(java.lang.annotation.ElementType.TYPE)
public @interface EventBusSubscriber {
    Dist[] value() default { Dist.CLIENT, Dist.DEDICATED_SERVER };
    EventBusSubscriber.Bus bus() default EventBusSubscriber.Bus.GAME;
    String modid() default "";

    public enum Bus {
        /** The game bus, NeoForge.EVENT_BUS. */
        GAME,
        /** The mod's own bus, the one passed to its constructor. */
        MOD;
    }
}
