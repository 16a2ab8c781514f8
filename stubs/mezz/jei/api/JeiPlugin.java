// Stand-in for the host's mezz.jei.api.JeiPlugin: only what the mod calls, not the real thing.
package mezz.jei.api;


@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface JeiPlugin {
}
