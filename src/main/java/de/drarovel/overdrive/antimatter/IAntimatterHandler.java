/*
 * Tank-indexed access to antimatter storage. Insert and extract return the amount moved and, with
 * simulate true, only report it. canInsert and canExtract default to true. isCompatible accepts a
 * null type or an untyped tank.
 */
package de.drarovel.overdrive.antimatter;

import org.jetbrains.annotations.Nullable;

public interface IAntimatterHandler {
    int getTanks();
    @Nullable
    Antimatter getAntimatterInTank(int tank);
    int getAmount(int tank);
    int getCapacity(int tank);
    int insertAntimatter(int tank, @Nullable Antimatter type, int amount, boolean simulate);
    int extractAntimatter(int tank, int amount, boolean simulate);

    default boolean canInsert() {
        return true;
    }

    default boolean canExtract() {
        return true;
    }

    default boolean isCompatible(int tank, @Nullable Antimatter type) {
        if (type == null)
            return true;
        Antimatter stored = getAntimatterInTank(tank);
        return stored == null || stored.equals(type);
    }
}
