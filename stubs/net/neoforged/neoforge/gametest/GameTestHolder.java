// Stand-in for the host's net.neoforged.neoforge.gametest.GameTestHolder: only what the mod calls, not the real thing.
package net.neoforged.neoforge.gametest;


@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface GameTestHolder {
    String value();
}
