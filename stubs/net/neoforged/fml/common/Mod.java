// Stand-in for the host's net.neoforged.fml.common.Mod: only what the mod calls, not the real thing.
package net.neoforged.fml.common;


@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@java.lang.annotation.Target(java.lang.annotation.ElementType.TYPE)
public @interface Mod {
    String value();
}
