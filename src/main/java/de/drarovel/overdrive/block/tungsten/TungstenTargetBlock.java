/*
 * Creates a TungstenTargetEntity for each placed target and, on the server, opens that entity as a
 * menu when a player uses the block without an item. No ticker is supplied, so the block does not
 * tick its entity.
 */
package de.drarovel.overdrive.block.tungsten;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the tungsten mesh in front of the electron gun. Right-click opens the mesh slot.
 */
public class TungstenTargetBlock extends Block implements EntityBlock {
    public TungstenTargetBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new TungstenTargetEntity(blockPos, blockState);
    }

    @NotNull
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The pos is handed to openMenu so the client menu can locate the entity. A missing or
        // foreign entity opens nothing.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof TungstenTargetEntity target) {
            player.openMenu(target, pos);
        }
        // Reported as handled on both sides, whether or not a menu opened.
        return InteractionResult.SUCCESS;
    }
}
