// Stand-in for the host's net.neoforged.fml.ModContainer: only what the mod calls, not the real thing.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

/** One loaded mod: its id, its mod bus and the configs it registered. */
public abstract class ModContainer {
    private final String modId;
    private final List<ModConfig> configs = new ArrayList<>();

    protected ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() { return modId; }

    public abstract IEventBus getEventBus();

    public void registerConfig(ModConfig.Type type, IConfigSpec configSpec) {
        configs.add(new ModConfig(type, configSpec, modId));
    }

    public List<ModConfig> getConfigs() { return configs; }
}
