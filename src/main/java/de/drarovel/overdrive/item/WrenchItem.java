package de.drarovel.overdrive.item;

import de.drarovel.overdrive.antimatter.PipeSideMode;
import de.drarovel.overdrive.block.antimatter.AntimatterPipeBlock;
import de.drarovel.overdrive.block.antimatter.AntimatterPipeBlockEntity;
import de.drarovel.overdrive.block.vacuum.VacuumPipeBlock;
import de.drarovel.overdrive.index.ODTags;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Configures pipes. On an antimatter pipe it cycles the side mode of the clicked arm (normal,
 * push, pull, disabled) and names the new mode in the action bar. On a vacuum pipe it opens or
 * closes the clicked side. Blocks outside the overdrive:wrenchable tag are left alone.
 */
public class WrenchItem extends Item {
    public WrenchItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        if (!state.is(ODTags.WRENCHABLE_BLOCKS)) return InteractionResult.PASS;

        if (state.getBlock() instanceof AntimatterPipeBlock) {
            if (!(level.getBlockEntity(pos) instanceof AntimatterPipeBlockEntity pipe)) return InteractionResult.PASS;
            // The client only acknowledges the click; modes change on the server and reach the
            // client through the block update.
            if (level.isClientSide) return InteractionResult.SUCCESS;

            PipeSideMode mode = pipe.cycleSideMode(clickedSide(context));
            // The state first, so the rebuilt network sees the new connection of that side.
            AntimatterPipeBlock.refreshState(level, pos, state);
            pipe.refreshNetwork();

            Player player = context.getPlayer();
            if (player != null) player.displayClientMessage(mode.displayName(), true);
            return InteractionResult.SUCCESS;
        }

        if (state.getBlock() instanceof VacuumPipeBlock vacuumPipe) {
            if (level.isClientSide) return InteractionResult.SUCCESS;
            return vacuumPipe.toggleConnection(level, pos, clickedSide(context))
                    ? InteractionResult.SUCCESS : InteractionResult.PASS;
        }

        return InteractionResult.PASS;
    }

    /**
     * The arm under the cursor. A click on the core picks the face that was hit, i.e. the side
     * the player is looking at. Both pipes share the same core bounds.
     */
    private static Direction clickedSide(UseOnContext context) {
        Direction arm = AntimatterPipeBlock.getClickedArm(context);
        return arm != null ? arm : context.getClickedFace();
    }
}
