// Stand-in for the host's net.minecraft.core.particles.ParticleOptions: what a particle looks like (only recorded).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
