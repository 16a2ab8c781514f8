/*
 * Makes the antimatter storage block. A right-click on the server opens the menu of its
 * AntimatterTankEntity with the block position attached. Only the server gets a ticker, which
 * hands each tick to the entity's static tick method. The client side therefore sees the tank only
 * through the menu and whatever the entity syncs.
 */
package de.drarovel.overdrive.block.antimatter;

import de.drarovel.overdrive.antimatter.IAntimatterPort;
import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Antimatter storage block. Pipes connect to it on every side; right-click opens the cell menu.
 */
public class AntimatterTankBlock extends Block implements EntityBlock, IAntimatterPort {
    public AntimatterTankBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @NotNull
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The menu opens only on the server; its client side reads the position written here.
        if (!level.isClientSide) {
            // The entity is looked up on every click rather than kept, so a broken or replaced
            // entity is never used.
            BlockEntity be = level.getBlockEntity(pos);
            // If the position holds no AntimatterTankEntity, nothing opens, but the click still
            // counts as handled below.
            if (be instanceof AntimatterTankEntity tank) {
                player.openMenu(tank, pos);
            }
        }
        // SUCCESS on both sides, so the client does not fall through to other interactions while
        // the server opens the menu.
        return InteractionResult.SUCCESS;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AntimatterTankEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Cells are only processed on the server.
        if (level.isClientSide || type != ODBlockEntities.ANTIMATTER_TANK.get()) return null;
        // The lambda checks the entity type again to get a typed reference for the static tick;
        // other entities are ignored.
        return (l, po, st, be) -> {
            if (be instanceof AntimatterTankEntity tank) {
                AntimatterTankEntity.tick(l, po, st, tank);
            }
        };
    }
}
