/*
 * Connects the circuit press block to its CircuitPressBlockEntity. Placing the block creates the
 * entity, a right-click on the server opens the entity's menu, and the ticker passes every tick on
 * both sides to the entity's argument-free tick method.
 */
package de.drarovel.overdrive.block.press;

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
 * The circuit press. Right-click opens its menu.
 */
public class CircuitPressBlock extends Block implements EntityBlock {
    /**
     * No state properties are added, so the default state stays as the superclass builds it.
     */
    public CircuitPressBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @NotNull
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client side and a missing or foreign block entity both fall through without opening
        // a menu.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof CircuitPressBlockEntity press) {
            // The menu's client constructor reads the position from the buffer.
            player.openMenu(press, pos);
        }
        // SUCCESS is returned even when nothing opened, so the click still counts as handled.
        return InteractionResult.SUCCESS;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CircuitPressBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null for other types means no ticker is registered for them.
        if (type != ODBlockEntities.CIRCUIT_PRESS.get()) return null;
        // The entity skips the client itself.
        return (lvl, pos, st, be) -> {
            if (be instanceof CircuitPressBlockEntity press) {
                // tick() takes no arguments, so any level or position it needs comes from the
                // entity's own fields.
                press.tick();
            }
        };
    }
}
