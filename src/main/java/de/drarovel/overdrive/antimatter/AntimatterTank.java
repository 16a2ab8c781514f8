/*
 * Single-tank handler that holds one antimatter type up to a capacity. Whenever the amount drops
 * to 0, the type is reset to null, so the next insert of any type can claim the tank. Insert and
 * extract in simulate mode only report the amount they would move. Real changes run the onChanged
 * callback. setCapacity, clear and loadFromNBT change the contents without running the callback.
 */
package de.drarovel.overdrive.antimatter;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class AntimatterTank implements IAntimatterHandler {
    private int capacity;
    @Nullable
    private Antimatter type;
    private int amount;
    /**
     * No-op default, so a tank works without a listener being set.
     */
    private Runnable onChanged = () -> {};

    public AntimatterTank(int capacity) {
        this.capacity = capacity;
    }

    public void setCapacity(int newCapacity) {
        capacity = Math.max(0, newCapacity);
        // Shrinking below the stored amount discards the excess. With an amount of 500 and a new
        // capacity of 200, the tank keeps 200.
        if (amount > capacity)
            amount = capacity;
        if (amount <= 0)
            type = null;
    }

    public void setOnChanged(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    @Override
    public int getTanks() {
        return 1;
    }

    @Nullable
    @Override
    public Antimatter getAntimatterInTank(int tank) {
        return tank == 0 ? type : null;
    }

    @Override
    public int getAmount(int tank) {
        return tank == 0 ? amount : 0;
    }

    @Override
    public int getCapacity(int tank) {
        return tank == 0 ? capacity : 0;
    }

    @Override
    public int insertAntimatter(int tank, @Nullable Antimatter insertType, int insertAmount, boolean simulate) {
        if (tank != 0 || insertType == null || insertAmount <= 0) {
            return 0;
        }
        if (type != null && !type.equals(insertType)) {
            return 0;
        }
        // Limited by free space. With capacity 1000 and amount 900, inserting 250 accepts 100.
        int accepted = Math.min(insertAmount, capacity - amount);
        if (accepted <= 0)
            return 0;

        if (!simulate) {
            // Assigning here is how an empty tank takes on the type of its first insert.
            type = insertType;
            amount += accepted;
            onChanged.run();
        }
        return accepted;
    }

    @Override
    public int extractAntimatter(int tank, int extractAmount, boolean simulate) {
        if (tank != 0 || extractAmount <= 0 || amount <= 0)
            return 0;

        int extracted = Math.min(extractAmount, amount);
        if (!simulate) {
            amount -= extracted;
            if (amount <= 0) {
                amount = 0;
                // Emptying resets the type, so any type may enter afterwards.
                type = null;
            }
            onChanged.run();
        }
        return extracted;
    }

    public boolean isEmpty() {
        return amount <= 0;
    }

    /**
     * Drops all the tank's antimatter content
     */
    public void clear() {
        amount = 0;
        type = null;
    }

    /**
     * Sets the tank's content directly, replacing what it held; the amount is clamped to the capacity.
     */
    public void setContent(@Nullable Antimatter newType, int newAmount) {
        type = newAmount > 0 ? newType : null;
        // The clamp can still reach 0, for example with a capacity of 0. The line below then
        // clears the type that was set above.
        amount = Math.max(0, Math.min(newAmount, capacity));
        if (amount == 0)
            type = null;
        onChanged.run();
    }

    /**
     * Saves tank's content to given NBT tag.
     */
    public void saveToNBT(CompoundTag tag) {
        tag.putInt("amount", amount);
        if (type != null) {
            tag.putString("type", type.id().toString());
        } else {
            // The key is removed when the tank is empty, so a reused tag does not keep the
            // previous type.
            tag.remove("type");
        }
    }

    /**
     * Loads tank's content from given NBT tag.
     */
    public void loadFromNBT(CompoundTag tag) {
        // The saved amount is clamped to the current capacity, which discards any excess if the
        // capacity has shrunk.
        int newAmount = Math.max(0, Math.min(tag.getInt("amount"), capacity));
        Antimatter newType = null;
        if (tag.contains("type"))
            newType = ODAntimatters.get(ResourceLocation.parse(tag.getString("type")));

        amount = newAmount;
        type = newAmount > 0 ? newType : null;
    }
}
