// Stand-in for the host's net.neoforged.fml.config.ModConfig: only what the mod calls, not the real thing.
package net.neoforged.fml.config;

/** A registered config: its type, spec and owning mod. The stand-in loads no file; values keep their defaults. */
public class ModConfig {
    private final Type type;
    private final IConfigSpec spec;
    private final String modId;

    public ModConfig(Type type, IConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
    }

    public Type getType() { return type; }
    public IConfigSpec getSpec() { return spec; }
    public String getModId() { return modId; }

    public enum Type {
        COMMON,
        CLIENT,
        SERVER;
    }
}
