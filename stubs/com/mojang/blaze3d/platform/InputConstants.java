// Stand-in for the host's com.mojang.blaze3d.platform.InputConstants: only what the mod calls, not the real thing.
package com.mojang.blaze3d.platform;


public class InputConstants {
    public static final int KEY_NUMPADENTER = 0;
    public static final int KEY_RETURN = 0;
}
