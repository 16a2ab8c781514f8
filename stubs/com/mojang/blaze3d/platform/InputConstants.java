// Stand-in for the host's com.mojang.blaze3d.platform.InputConstants: the GLFW key codes.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_RETURN = 257;
    public static final int KEY_NUMPADENTER = 335;
}
