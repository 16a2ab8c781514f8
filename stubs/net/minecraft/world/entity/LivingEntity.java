// Stand-in for the host's net.minecraft.world.entity.LivingEntity: an entity with eyes.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    protected LivingEntity(Level level) { super(level); }
    protected LivingEntity() {}

    /**
     * partialTick is ignored here, whereas the host interpolates from the previous tick's
     * position.
     */
    public Vec3 getEyePosition(float partialTick) { return new Vec3(getX(), getY() + getEyeHeight(), getZ()); }
    public Vec3 getEyePosition() { return getEyePosition(1f); }
}
