/*
 * Presents a machine's input and output AntimatterTanks as one handler, with index 0 for the input
 * and index 1 for the output. Reads pass through for both indices, but insertion reaches only the
 * input and extraction only the output. Each call is forwarded to index 0 of the wrapped tank.
 */
package de.drarovel.overdrive.antimatter;

import org.jetbrains.annotations.Nullable;

/**
 * Dedicated implementation to handle "input" and "output" slots of machines
 */
public class InOutAntimatterHandler implements IAntimatterHandler {

    /**
     * The tanks are held by reference, so changes made through this handler land in the machine's
     * own tanks and run their onChanged callbacks.
     */
    private final AntimatterTank inputTank;
    private final AntimatterTank outputTank;

    public InOutAntimatterHandler(AntimatterTank inputTank, AntimatterTank outputTank) {
        this.inputTank = inputTank;
        this.outputTank = outputTank;
    }

    @Override
    public int getTanks() {
        return 2;
    }

    @Nullable
    @Override
    public Antimatter getAntimatterInTank(int tank) {
        return switch (tank) {
            // Each wrapped tank has a single tank, so its contents are always read at index 0.
            case 0 -> inputTank.getAntimatterInTank(0);
            case 1 -> outputTank.getAntimatterInTank(0);
            default -> null;
        };
    }

    @Override
    public int getAmount(int tank) {
        return switch (tank) {
            case 0 -> inputTank.getAmount(0);
            case 1 -> outputTank.getAmount(0);
            default -> 0;
        };
    }

    @Override
    public int getCapacity(int tank) {
        return switch (tank) {
            case 0 -> inputTank.getCapacity(0);
            case 1 -> outputTank.getCapacity(0);
            default -> 0;
        };
    }

    @Override
    public int insertAntimatter(int tank, @Nullable Antimatter type, int amount, boolean simulate) {
        // Only the input tank accepts antimatter
        if (tank != 0)
            return 0;
        return inputTank.insertAntimatter(0, type, amount, simulate);
    }

    @Override
    public int extractAntimatter(int tank, int amount, boolean simulate) {
        // Only the output can be drained, so asking for tank 0 returns 0 even while the input
        // holds antimatter.
        if (tank != 1)
            return 0;
        return outputTank.extractAntimatter(0, amount, simulate);
    }
}
