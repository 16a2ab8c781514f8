package de.drarovel.overdrive.block.elena;

import de.drarovel.overdrive.block.ad.ADControllerEntity;
import de.drarovel.overdrive.config.ODConfig;
import de.drarovel.overdrive.index.ODBlockEntities;
import de.drarovel.overdrive.menu.ELENAControllerMenu;
import de.drarovel.overdrive.recipe.AntiprotonCoolingRecipe;
import de.drarovel.overdrive.recipe.ODRecipeTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Controller of the ELENA ring. It runs the same cooling process as the AD controller, on the
 * smaller ring at Chebyshev distance 1-2 around the centre two blocks in front of it, with
 * ELENA recipes, ELENA blocks and the ELENA config entries.
 */
public class ELENAControllerEntity extends ADControllerEntity {
    public static final long MAX_ENERGY_STORED = 10_000_000_000L;
    public static final int MAX_ENERGY_RATE = 100_000_000;
    public static final int OUTER_RADIUS = 2;
    /** Half the maximum rate, as on the AD controller. */
    public static final int DEFAULT_ENERGY_RATE = 50_000_000;

    public ELENAControllerEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.ELENA_CONTROLLER.get(), pos, state);
    }

    @Override protected int outerRadius() { return OUTER_RADIUS; }
    @Override protected int innerRadius() { return 1; }
    @Override protected int defaultEnergyRate() { return DEFAULT_ENERGY_RATE; }
    @Override protected RecipeType<AntiprotonCoolingRecipe> recipeType() { return ODRecipeTypes.ELENA_RECIPE.get(); }
    @Override protected boolean isCasing(Block block) { return block instanceof ELENACasingBlock; }
    @Override protected boolean isEnergyPort(Block block) { return block instanceof ELENAEnergyInputPortBlock; }
    @Override protected boolean isVacuumPort(Block block) { return block instanceof ELENAVacuumPortBlock; }
    @Override protected boolean isInputPort(Block block) { return block instanceof ELENAInputPortBlock; }
    @Override protected boolean isOutputPort(Block block) { return block instanceof ELENAOutputPortBlock; }
    @Override protected boolean explodeOnFailure() { return ODConfig.ELENA_EXPLODE_ON_FAILURE.get(); }

    @Override
    protected double destroyChance(int dy) {
        if (dy == -1) return ODConfig.ELENA_BOTTOM_DESTROY_CHANCE.get();
        if (dy == 0) return ODConfig.ELENA_MIDDLE_DESTROY_CHANCE.get();
        return ODConfig.ELENA_TOP_DESTROY_CHANCE.get();
    }

    @Override public long getMaxEnergyStoredLong() { return MAX_ENERGY_STORED; }
    @Override public int getMaxRate() { return MAX_ENERGY_RATE; }

    /**
     * Finds an ELENA controller near the given position; the ports sit at most four blocks from
     * it.
     */
    @Nullable
    public static ELENAControllerEntity findNear(Level level, BlockPos pos) {
        return findNear(level, pos, OUTER_RADIUS + 6, ELENAControllerEntity.class);
    }

    // MenuProvider
    @Override
    public Component getDisplayName() {
        return Component.translatable("container.overdrive.elena_controller");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        return new ELENAControllerMenu(containerId, playerInventory, this);
    }
}
