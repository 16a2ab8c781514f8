// Stand-in for the host's net.minecraft.client.gui.narration.NarratableEntry: only what the mod calls, not the real thing.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {}
