// Stand-in for the host's net.neoforged.fml.InterModComms: only what the mod calls, not the real thing.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

/** Messages between mods: queued by sendTo, read by the receiving mod while the loader processes IMC. */
public class InterModComms {
    private static final List<IMCMessage> QUEUE = new ArrayList<>();
    /** Stand-in only: the mod whose code is running, taken as the sender. The launcher sets it. */
    public static String currentSender = "overdrive";

    public record IMCMessage(String senderModId, String modId, String method, Supplier<?> messageSupplier) {
    }

    public static boolean sendTo(String modId, String method, Supplier<?> messageSupplier) {
        if (!ModList.get().isLoaded(modId)) return false;
        synchronized (QUEUE) {
            QUEUE.add(new IMCMessage(currentSender, modId, method, messageSupplier));
        }
        return true;
    }

    /** Takes (and removes) the queued messages sent to the given mod. */
    public static Stream<IMCMessage> getMessages(String modId) {
        List<IMCMessage> out = new ArrayList<>();
        synchronized (QUEUE) {
            QUEUE.removeIf(m -> {
                if (!m.modId().equals(modId)) return false;
                out.add(m);
                return true;
            });
        }
        return out.stream();
    }
}
