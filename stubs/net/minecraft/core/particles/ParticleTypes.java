// Stand-in for the host's net.minecraft.core.particles.ParticleTypes: only what the mod calls, not the real thing.
package net.minecraft.core.particles;


public class ParticleTypes {
    public static final SimpleParticleType CLOUD = null;
    public static final SimpleParticleType SNOWFLAKE = null;
}
