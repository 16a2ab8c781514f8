// Stand-in for the host's net.minecraft.gametest.framework.GameTest: only what the mod calls, not the real thing.
package net.minecraft.gametest.framework;


@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface GameTest {
    String template();
    int timeoutTicks();
}
