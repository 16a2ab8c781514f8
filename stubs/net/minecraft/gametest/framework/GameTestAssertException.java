// Stand-in for the host's net.minecraft.gametest.framework.GameTestAssertException: thrown by GameTestHelper.fail.
package net.minecraft.gametest.framework;

public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) { super(message); }
}
