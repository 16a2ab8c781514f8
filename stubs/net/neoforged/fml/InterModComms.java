// Stand-in for the host's net.neoforged.fml.InterModComms: only what the mod calls, not the real thing.
package net.neoforged.fml;

import java.util.function.Supplier;

public class InterModComms {
    public static boolean sendTo(String a0, String a1, Supplier<?> a2) { return false; }
}
