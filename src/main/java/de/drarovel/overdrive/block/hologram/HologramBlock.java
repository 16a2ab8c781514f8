package de.drarovel.overdrive.block.hologram;

import de.drarovel.overdrive.network.HologramMenuStatePayload;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Hologram projector. Right-click opens its menu and sends the current file list and transform,
 * which the client cannot read from the block entity's synced data.
 */
public class HologramBlock extends Block implements EntityBlock {
    public HologramBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @NotNull
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof HologramBlockEntity hologram) {
            // Rescanned so the list shows the files on disk now, not those seen at load time.
            hologram.scanJsonFiles(serverLevel);
            player.openMenu(hologram, pos);
            // Sent after opening, so the client handler finds the open menu to apply it to.
            PacketDistributor.sendToPlayer(serverPlayer, HologramMenuStatePayload.fromBlockEntity(hologram));
        }
        return InteractionResult.SUCCESS;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HologramBlockEntity(pos, state);
    }
}
