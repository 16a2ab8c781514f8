// Stand-in for the host's net.minecraft.client.KeyMapping: only what the mod calls, not the real thing.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * A named key binding. Presses queue clicks (consumeClick takes one per call) and hold the key
 * down until released. Only vanilla mappings and those registered through RegisterKeyMappingsEvent
 * react to key presses, as on the host.
 */
public class KeyMapping {
    /** The vanilla mappings (Options creates them); mod mappings come from RegisterKeyMappingsEvent. */
    static final List<KeyMapping> VANILLA = new ArrayList<>();

    private final String name;
    private final int key;
    private final String category;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.key = keyCode;
        this.category = category;
    }

    protected KeyMapping() {
        this("", -1, "");
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean isDown() { return down; }

    public boolean matches(int keyCode, int scanCode) { return keyCode == key; }

    public String getName() { return name; }
    public int getKey() { return key; }

    /** Stand-in only: the player presses the key with this GLFW code (one click, held down). */
    public static void press(int keyCode) {
        for (KeyMapping m : active()) {
            if (m.key == keyCode) {
                m.clickCount++;
                m.down = true;
            }
        }
    }

    /** Stand-in only: the player lets go of the key. */
    public static void release(int keyCode) {
        for (KeyMapping m : active()) {
            if (m.key == keyCode) m.down = false;
        }
    }

    private static List<KeyMapping> active() {
        List<KeyMapping> all = new ArrayList<>(VANILLA);
        all.addAll(RegisterKeyMappingsEvent.REGISTERED);
        return all;
    }

    @Override public String toString() { return "KeyMapping{" + name + "=" + key + "}"; }
}
