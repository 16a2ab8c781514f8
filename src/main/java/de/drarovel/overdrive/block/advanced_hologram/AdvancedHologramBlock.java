package de.drarovel.overdrive.block.advanced_hologram;

import de.drarovel.overdrive.index.ODBlockEntities;
import de.drarovel.overdrive.network.AdvancedHologramMenuStatePayload;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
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
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Scriptable hologram projector. Both sides run the script; right-click opens the editor menu and
 * sends the script state with the files this player may use.
 */
public class AdvancedHologramBlock extends Block implements EntityBlock {
    public AdvancedHologramBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @NotNull
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof AdvancedHologramBlockEntity hologram) {
            // The owner index is shared by every block, so it is reread before the list is
            // filtered for this player.
            hologram.loadOwnerIndex(serverLevel);
            hologram.scanScriptFiles(serverLevel);
            player.openMenu(hologram, pos);
            // Sent after opening, so the client handler finds the open menu to apply it to.
            PacketDistributor.sendToPlayer(serverPlayer,
                    AdvancedHologramMenuStatePayload.fromBlockEntity(hologram, serverPlayer.getUUID()));
        }
        return InteractionResult.SUCCESS;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AdvancedHologramBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (type != ODBlockEntities.ADVANCED_HOLOGRAM_BLOCK_ENTITY.get()) return null;
        // The client runs its own engine, whose elements are the ones rendered.
        if (level.isClientSide) {
            return (lvl, pos, st, be) -> {
                if (be instanceof AdvancedHologramBlockEntity hologram) {
                    AdvancedHologramBlockEntity.clientTick(lvl, pos, st, hologram);
                }
            };
        }
        return (lvl, pos, st, be) -> {
            if (be instanceof AdvancedHologramBlockEntity hologram) {
                AdvancedHologramBlockEntity.serverTick(lvl, pos, st, hologram);
            }
        };
    }
}
