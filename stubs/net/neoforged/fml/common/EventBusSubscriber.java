// Stand-in for the host's net.neoforged.fml.common.EventBusSubscriber: only what the mod calls, not the real thing.
package net.neoforged.fml.common;

import net.neoforged.api.distmarker.Dist;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface EventBusSubscriber {
    Dist[] value();
    EventBusSubscriber.Bus bus();
    String modid();

    public enum Bus {
        MOD;
    }
}
