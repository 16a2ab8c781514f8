// Stand-in for the host's net.minecraft.world.item.context.UseOnContext: only what the mod calls, not the real thing.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class UseOnContext {
    public BlockPos getClickedPos() { return null; }
    public Level getLevel() { return null; }
    public Vec3 getClickLocation() { return null; }
}
