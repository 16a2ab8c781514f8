// Stand-in for the host's com.mojang.math.Axis: only what the mod calls, not the real thing.
package com.mojang.math;

import org.joml.Quaternionf;

public interface Axis {
    static final Axis XP = null;
    static final Axis YP = null;
    static final Axis ZP = null;
    default Quaternionf rotationDegrees(float a0) { return null; }
}
