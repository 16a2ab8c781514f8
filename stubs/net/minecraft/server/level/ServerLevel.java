// Stand-in for the host's net.minecraft.server.level.ServerLevel: only what the mod calls, not the real thing.
package net.minecraft.server.level;

import net.minecraft.world.level.Level;
import net.minecraft.server.MinecraftServer;
import net.minecraft.core.particles.ParticleOptions;

public class ServerLevel extends Level {
    public <T extends ParticleOptions> int sendParticles(T a0, double a1, double a2, double a3, int a4, double a5, double a6, double a7, double a8) { return 0; }
    public MinecraftServer getServer() { return null; }
}
