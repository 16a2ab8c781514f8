// Stand-in for the host's net.neoforged.fml.config.ModConfig: only what the mod calls, not the real thing.
package net.neoforged.fml.config;

import com.mojang.datafixers.types.Type;

public class ModConfig {

    public enum Type {
        COMMON;
    }
}
