// Stand-in for the host's mcjty.theoneprobe.api.ProbeMode: how much the player asked to see.
package mcjty.theoneprobe.api;

public enum ProbeMode {
    NORMAL, EXTENDED, DEBUG;
}
