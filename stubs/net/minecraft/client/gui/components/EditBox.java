// Stand-in for the host's net.minecraft.client.gui.components.EditBox: only what the mod calls, not the real thing.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;
import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import java.util.function.Predicate;

public class EditBox extends AbstractWidget {
    public EditBox(Font a0, int a1, int a2, int a3, int a4, Component a5) {}
    protected EditBox() {}
    public String getValue() { return null; }
    public void setFilter(Predicate<String> a0) {}
    public void setMaxLength(int a0) {}
    public void setResponder(Consumer<String> a0) {}
    public void setValue(String a0) {}
    public void setVisible(boolean a0) {}
}
