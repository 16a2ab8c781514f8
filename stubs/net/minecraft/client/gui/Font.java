// Stand-in for the host's net.minecraft.client.gui.Font: only what the mod calls, not the real thing.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.network.chat.FormattedText;
import java.util.List;
import org.joml.Matrix4f;
import net.minecraft.client.renderer.MultiBufferSource;

public class Font {
    public int lineHeight;
    public List<FormattedCharSequence> split(FormattedText a0, int a1) { return null; }
    public int drawInBatch(Component a0, float a1, float a2, int a3, boolean a4, Matrix4f a5, MultiBufferSource a6, Font.DisplayMode a7, int a8, int a9) { return 0; }
    public int width(String a0) { return 0; }

    public enum DisplayMode {
        NORMAL;
    }
}
