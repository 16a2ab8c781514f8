// Stand-in for the host's net.minecraft.client.gui.components.Button: only what the mod calls, not the real thing.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public static final Button.CreateNarration DEFAULT_NARRATION = null;
    public Button(int a0, int a1, int a2, int a3, Component a4, Button.OnPress a5, Button.CreateNarration a6) {}
    protected Button() {}

    public interface CreateNarration {
    }

    public interface OnPress {
        void onPress(Button a0);
    }
}
