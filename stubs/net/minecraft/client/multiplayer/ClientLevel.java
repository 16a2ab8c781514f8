// Stand-in for the host's net.minecraft.client.multiplayer.ClientLevel: only what the mod calls, not the real thing.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
}
