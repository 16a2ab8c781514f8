package de.drarovel.overdrive.block.accelerator;

import de.drarovel.overdrive.antimatter.AntimatterTank;
import de.drarovel.overdrive.index.ODBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * Holds the accelerator's produced antimatter until pipes take it away.
 */
public class AcceleratorOutputEntity extends BlockEntity {
    /** Same size as the controller's own buffer. */
    public static final int TANK_CAPACITY = 500_000;

    private final AntimatterTank tank = new AntimatterTank(TANK_CAPACITY);

    /**
     * Exposed as the item capability. Nothing in the mod puts items here, so it has no slots.
     */
    private final ItemStackHandler items = new ItemStackHandler(0);

    public AcceleratorOutputEntity(BlockPos pos, BlockState state) {
        super(ODBlockEntities.ACCELERATOR_OUTPUT.get(), pos, state);
        // Every real change marks the entity dirty and syncs it, since the controller screen reads
        // this tank on the client.
        tank.setOnChanged(() -> {
            setChanged();
            if (level != null) {
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
            }
        });
    }

    public AntimatterTank getAntimatterTank() {
        return tank;
    }

    public IItemHandler getItemHandler() {
        return items;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        CompoundTag tankTag = new CompoundTag();
        tank.saveToNBT(tankTag);
        tag.put("tank", tankTag);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("tank")) {
            tank.loadFromNBT(tag.getCompound("tank"));
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
