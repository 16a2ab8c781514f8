/*
 * Queues an inter-mod message asking The One Probe to call TOPRegistration.
 */
package de.drarovel.overdrive.integration.top;

import net.neoforged.fml.InterModComms;

public class TOPCompatibility {
    public static void register() {
        InterModComms.sendTo("theoneprobe", "getTheOneProbe", TOPRegistration::new);
    }
}
