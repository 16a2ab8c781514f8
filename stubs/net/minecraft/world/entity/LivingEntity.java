// Stand-in for the host's net.minecraft.world.entity.LivingEntity: only what the mod calls, not the real thing.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    public Vec3 getEyePosition(float a0) { return null; }
}
