// Stand-in for the host's net.minecraft.client.gui.components.MultiLineEditBox: only what the mod calls, not the real thing.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.Font;

public class MultiLineEditBox extends AbstractWidget {
    public MultiLineEditBox(Font a0, int a1, int a2, int a3, int a4, Component a5, Component a6) {}
    protected MultiLineEditBox() {}
    public String getValue() { return null; }
    public void setCharacterLimit(int a0) {}
}
