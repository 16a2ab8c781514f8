// Stand-in for the host's mcjty.theoneprobe.api.IProgressStyle: the look of a progress bar (setters return this).
package mcjty.theoneprobe.api;

import net.minecraft.network.chat.Component;

public interface IProgressStyle {
    IProgressStyle backgroundColor(int a0);
    IProgressStyle filledColor(int a0);
    IProgressStyle showText(boolean a0);
    IProgressStyle suffix(Component a0);
    IProgressStyle width(int a0);
}
