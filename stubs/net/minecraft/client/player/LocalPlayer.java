// Stand-in for the host's net.minecraft.client.player.LocalPlayer: only what the mod calls, not the real thing.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
}
