// Stand-in for the host's net.minecraft.client.gui.narration.NarrationElementOutput: only what the mod calls, not the real thing.
package net.minecraft.client.gui.narration;


public interface NarrationElementOutput {
}
