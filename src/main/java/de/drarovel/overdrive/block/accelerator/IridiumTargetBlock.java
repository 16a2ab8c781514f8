package de.drarovel.overdrive.block.accelerator;

import de.drarovel.overdrive.fluid.ODFluids;
import de.drarovel.overdrive.fluid.ODItemsFluid;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Target block of the accelerator ring. Its entity holds the liquid iridium the collisions use;
 * a player fills it with a bucket of liquid iridium.
 */
public class IridiumTargetBlock extends Block implements EntityBlock {
    /** One bucket in millibuckets. */
    private static final int BUCKET_AMOUNT = 1000;

    public IridiumTargetBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos blockPos, BlockState blockState) {
        return new IridiumTargetEntity(blockPos, blockState);
    }

    /**
     * A liquid iridium bucket empties into the tank only when the whole bucket fits; the player
     * gets the empty bucket back (creative players keep the full one). Anything else passes on.
     */
    @NotNull
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hitResult) {
        if (!stack.is(ODItemsFluid.LIQUID_IRIDIUM_BUCKET.get())) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!(level.getBlockEntity(pos) instanceof IridiumTargetEntity target)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        FluidStack bucket = new FluidStack(ODFluids.LIQUID_IRIDIUM_SOURCE.get(), BUCKET_AMOUNT);
        if (target.fill(bucket, IFluidHandler.FluidAction.SIMULATE) < BUCKET_AMOUNT) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // Only the server changes the tank; the entity syncs it to clients.
        if (!level.isClientSide) {
            target.fill(bucket, IFluidHandler.FluidAction.EXECUTE);
            if (!player.isCreative()) {
                player.setItemInHand(hand, new ItemStack(Items.BUCKET));
            }
        }
        return ItemInteractionResult.SUCCESS;
    }
}
