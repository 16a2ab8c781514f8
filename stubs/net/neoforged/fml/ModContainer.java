// Stand-in for the host's net.neoforged.fml.ModContainer: only what the mod calls, not the real thing.
package net.neoforged.fml;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import com.mojang.datafixers.types.Type;

public abstract class ModContainer {
    public void registerConfig(ModConfig.Type a0, IConfigSpec a1) {}
}
