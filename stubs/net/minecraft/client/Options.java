// Stand-in for the host's net.minecraft.client.Options: only what the mod calls, not the real thing.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

/** Client options: the vanilla key bindings (default keys: E opens the inventory, use is the right mouse button). */
public class Options {
    /** GLFW code of the right mouse button, as the stand-in key code for "use". */
    public static final int MOUSE_BUTTON_RIGHT = 1;

    public KeyMapping keyInventory = vanilla(new KeyMapping("key.inventory", GLFW.GLFW_KEY_E, "key.categories.inventory"));
    public KeyMapping keyUse = vanilla(new KeyMapping("key.use", MOUSE_BUTTON_RIGHT, "key.categories.gameplay"));

    private static KeyMapping vanilla(KeyMapping m) {
        KeyMapping.VANILLA.add(m);
        return m;
    }
}
