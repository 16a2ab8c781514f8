// Stand-in for the host's net.minecraft.core.particles.DustParticleOptions: only what the mod calls, not the real thing.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    public DustParticleOptions(Vector3f a0, float a1) {}
    protected DustParticleOptions() {}
}
