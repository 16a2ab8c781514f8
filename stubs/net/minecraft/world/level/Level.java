// Stand-in for the host's net.minecraft.world.level.Level: only what the mod calls, not the real thing.
package net.minecraft.world.level;

import net.neoforged.neoforge.capabilities.BlockCapability;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.crafting.RecipeManager;

public abstract class Level implements LevelAccessor {
    public RandomSource random;
    public boolean isClientSide;
    public <T, C> T getCapability(BlockCapability<T, C> a0, BlockPos a1, C a2) { return null; }
    public RecipeManager getRecipeManager() { return null; }
    public boolean addFreshEntity(Entity a0) { return false; }
    public boolean destroyBlock(BlockPos a0, boolean a1) { return false; }
    public boolean hasNeighborSignal(BlockPos a0) { return false; }
    public boolean isLoaded(BlockPos a0) { return false; }
    public boolean setBlock(BlockPos a0, BlockState a1, int a2) { return false; }
    public boolean setBlockAndUpdate(BlockPos a0, BlockState a1) { return false; }
    public int getSignal(BlockPos a0, Direction a1) { return 0; }
    public long getGameTime() { return 0; }
    public void addParticle(ParticleOptions a0, double a1, double a2, double a3, double a4, double a5, double a6) {}
    public void explode(Entity a0, double a1, double a2, double a3, float a4, Level.ExplosionInteraction a5) {}
    public void sendBlockUpdated(BlockPos a0, BlockState a1, BlockState a2, int a3) {}

    public enum ExplosionInteraction {
        TNT;
    }
}
