/*
 * Lets a player step the annihilation reactor's steam outlet through its dump modes. A server-side
 * right-click advances the SteamOutputPortEntity's mode and shows the new mode's name to that
 * player. The block also creates that entity for its position.
 */
package de.drarovel.overdrive.block.annihilation;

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
 * Steam outlet of the annihilation reactor. Right-clicking cycles its dump mode.
 */
public class SteamOutputPortBlock extends Block implements EntityBlock {
    public SteamOutputPortBlock(BlockBehaviour.Properties p) { super(p); }

    @NotNull
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The mode changes only on the server; the client just acknowledges the click.
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof SteamOutputPortEntity port) {
            // Moves one step along IDLE, DUMP, DUMP_EXCESS and back to IDLE, and marks the entity
            // changed so the new mode is saved.
            port.cycleDumpMode();
            // Passing true shows the name above the hotbar instead of in chat.
            player.displayClientMessage(port.getDumpMode().displayName(), true);
        }
        // SUCCESS is returned on both sides, even when no port entity is found, so the click is
        // consumed either way.
        return InteractionResult.SUCCESS;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SteamOutputPortEntity(pos, state);
    }
}
