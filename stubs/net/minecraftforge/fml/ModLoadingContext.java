// Stand-in for Forge's ModLoadingContext (the host, which can't be had here): the mod being loaded, its bus and configs.
package net.minecraftforge.fml;

import java.util.*;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    static final List<ModLoadingContext> MODS = new ArrayList<>();
    static ModLoadingContext current;
    final String modId;
    /** The mod's own event bus. */
    public final IEventBus bus = new EventBus();
    final Map<ModConfig.Type, ForgeConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);

    ModLoadingContext(String modId) { this.modId = modId; }

    /** The context of the mod being loaded (the last one once loading is over). */
    public static ModLoadingContext get() { return current; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) { configs.put(type, spec); }
}
