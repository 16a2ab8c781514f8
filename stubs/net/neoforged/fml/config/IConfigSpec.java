// Stand-in for the host's net.neoforged.fml.config.IConfigSpec: only what the mod calls, not the real thing.
package net.neoforged.fml.config;


public interface IConfigSpec {
}
