/*
 * Receives The One Probe's API and registers the vacuum provider, then the antimatter provider;
 * the Void result is always null.
 */
package de.drarovel.overdrive.integration.top;

import java.util.function.Function;

import mcjty.theoneprobe.api.ITheOneProbe;

public class TOPRegistration implements Function<ITheOneProbe, Void> {
    @Override
    public Void apply(ITheOneProbe probe) {
        probe.registerProvider(new VacuumPumpProbeInfoProvider());
        probe.registerProvider(new AntimatterPipeProbeInfoProvider());
        return null;
    }
}
