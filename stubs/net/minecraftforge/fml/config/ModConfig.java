// Stand-in for Forge's ModConfig (the host, which can't be had here): only the config types.
package net.minecraftforge.fml.config;

public final class ModConfig {
    private ModConfig() {}

    /**
     * Forge also has CLIENT and SERVER.
     */
    public enum Type { COMMON }
}
