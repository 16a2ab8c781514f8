// Stand-in for the host's mcjty.theoneprobe.api.IProgressStyle: only what the mod calls, not the real thing.
package mcjty.theoneprobe.api;

import net.minecraft.network.chat.Component;

public interface IProgressStyle {
    default IProgressStyle backgroundColor(int a0) { return null; }
    default IProgressStyle filledColor(int a0) { return null; }
    default IProgressStyle showText(boolean a0) { return null; }
    default IProgressStyle suffix(Component a0) { return null; }
    default IProgressStyle width(int a0) { return null; }
}
