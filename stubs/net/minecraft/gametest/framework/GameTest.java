// Stand-in for the host's net.minecraft.gametest.framework.GameTest: marks a game-test method (template, timeout).
package net.minecraft.gametest.framework;


@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@java.lang.annotation.Target(java.lang.annotation.ElementType.METHOD)
public @interface GameTest {
    String template() default "";
    int timeoutTicks() default 100;
}
