package de.drarovel.overdrive.item;

import de.drarovel.overdrive.antimatter.Antimatter;
import de.drarovel.overdrive.block.antimatter.AntimatterTankEntity;
import de.drarovel.overdrive.index.ODBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Places an antimatter tank that is creative for one type: full, never emptied and swallowing
 * whatever of its type is pushed in. It is a plain item, not the tank's block item, so the tank
 * block keeps ODItems.ANTIMATTER_TANK as its item.
 */
public class CreativeAntimatterTankItem extends Item {
    private final Antimatter type;

    public CreativeAntimatterTankItem(Properties properties, Antimatter type) {
        super(properties);
        this.type = type;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // Like a block item: a replaceable clicked block (grass, water) is replaced, otherwise the
        // tank goes in front of the clicked face.
        BlockPos pos = context.getClickedPos();
        if (!level.getBlockState(pos).canBeReplaced()) pos = pos.relative(context.getClickedFace());
        if (!level.getBlockState(pos).canBeReplaced()) return InteractionResult.FAIL;

        // The client only acknowledges the click; the tank and its flag come from the server.
        if (level.isClientSide) return InteractionResult.SUCCESS;

        level.setBlockAndUpdate(pos, ODBlocks.ANTIMATTER_TANK.get().defaultBlockState());
        if (level.getBlockEntity(pos) instanceof AntimatterTankEntity tank) {
            tank.setCreative(true, type);
        }

        Player player = context.getPlayer();
        if (player == null || !player.isCreative()) context.getItemInHand().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
