// Stand-in for the host's mcjty.theoneprobe.api.IProgressStyle: the look of a progress bar (setters return this).
package mcjty.theoneprobe.api;

import net.minecraft.network.chat.Component;

public interface IProgressStyle {
    IProgressStyle backgroundColor(int color);
    IProgressStyle filledColor(int color);
    IProgressStyle showText(boolean showText);
    IProgressStyle suffix(Component suffix);
    IProgressStyle width(int width);
}
