package de.drarovel.overdrive.util;

import java.util.Locale;

/** Formats energy and fluid values into compact, unit-suffixed strings.
 *  Large values roll over into larger units. */
public final class ODFormat {
    private ODFormat() { }

    /**
     * Formats a double to 2 decimal places, trims trailing zeros, and removes 
     * the decimal point if it ends with '.' (e.g., 1.50 -> 1.5, 1.00 -> 1).
     */
    private static String num(double v) {
        // Locale.ROOT forces '.' as the separator, which the trimming below depends on. Example:
        // 2.0 gives "2.00", then "2.", then "2".
        String s = String.format(Locale.ROOT, "%.2f", v);
        if (s.contains(".")) {
            s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return s;
    }

    /** Energy (FE). Below 1000 shows an exact integer; above, compact K/M/G/T with up to 2 decimals. */
    public static String formatEnergy(long fe) {
        // Every value below 1000, negatives included, is printed as the raw integer.
        double v = fe;
        if (v < 1000.0) return fe + " FE";
        // Rounding can reach the next unit without switching. 999,999 FE is 999.999 here and
        // prints as "1000 KFE". 1,500,000 FE prints as "1.5 MFE".
        v /= 1000.0; if (v < 1000.0) return num(v) + " KFE";
        v /= 1000.0; if (v < 1000.0) return num(v) + " MFE";
        v /= 1000.0; if (v < 1000.0) return num(v) + " GFE";
        // There is no unit above T, so 5e15 FE prints "5000 TFE".
        v /= 1000.0; return num(v) + " TFE";
    }

    public static String formatEnergyPerTick(long fePerTick) {
        return formatEnergy(fePerTick) + "/t";
    }

    /** Fluid (mB-based). Below 1000 mB shows integer; above, compact B/KB/MB/GB. */
    public static String formatFluid(long mb) {
        if (mb < 1000) return mb + " mB";
        // Example: 2500 mB becomes 2.5, printed "2.5 B".
        double b = mb / 1000.0;
        if (b < 1000.0) return num(b) + " B";
        b /= 1000.0; if (b < 1000.0) return num(b) + " KB";
        b /= 1000.0; if (b < 1000.0) return num(b) + " MB";
        b /= 1000.0; return num(b) + " GB";
    }

    /** Fluid rate in mB/tick — compact B/t, KB/t, MB/t, GB/t over 1000. */
    public static String formatFluidPerTick(double mbPerTick) {
        // Unlike formatFluid, small rates still pass through num, so 12.5 prints "12.5 mB/t".
        if (mbPerTick < 1000.0) return num(mbPerTick) + " mB/t";
        double b = mbPerTick / 1000.0;
        if (b < 1000.0) return num(b) + " B/t";
        b /= 1000.0; if (b < 1000.0) return num(b) + " KB/t";
        b /= 1000.0; if (b < 1000.0) return num(b) + " MB/t";
        b /= 1000.0; return num(b) + " GB/t";
    }

    /** "amount / capacity" for fluid tanks, compact. */
    public static String formatFluidPair(long amountMb, long capacityMb) {
        return formatFluid(amountMb) + " / " + formatFluid(capacityMb);
    }

    /** "stored / max" for energy buffers, compact. */
    public static String formatEnergyPair(long storedFe, long maxFe) {
        return formatEnergy(storedFe) + " / " + formatEnergy(maxFe);
    }
}
