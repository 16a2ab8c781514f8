// Stand-in for the host's mcjty.theoneprobe.api.ProbeMode: only what the mod calls, not the real thing.
package mcjty.theoneprobe.api;


public enum ProbeMode {
    ;
}
