// Stand-in for the host's net.minecraft.world.entity.Entity: level, id, position and look direction.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import java.util.UUID;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float xRot, yRot;
    private boolean removed;

    protected Entity(Level level) { this.level = level; }
    protected Entity() {}

    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public Vec3 position() { return new Vec3(x, y, z); }
    /**
     * Always 0 here, unlike the host, where the eye height comes from the entity's dimensions.
     */
    public float getEyeHeight() { return 0f; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    /**
     * partialTick is ignored here, whereas the host interpolates the pitch from the previous tick.
     */
    public Vec3 getViewVector(float partialTick) {
        double pitch = xRot * Math.PI / 180.0, yaw = -yRot * Math.PI / 180.0;
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    public boolean isRemoved() { return removed; }
}
