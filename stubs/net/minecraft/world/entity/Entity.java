// Stand-in for the host's net.minecraft.world.entity.Entity: only what the mod calls, not the real thing.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import java.util.UUID;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    public Level level() { return null; }
    public UUID getUUID() { return null; }
    public Vec3 getViewVector(float a0) { return null; }
}
