// Stand-in for Minecraft 1.20.1's ResourceKey (the host, which can't be had here): a typed id.
package net.minecraft.resources;

/**
 * Holds no registry name, unlike Minecraft's.
 */
public record ResourceKey<T>(ResourceLocation location) {
    public static <T> ResourceKey<T> create(ResourceLocation location) { return new ResourceKey<>(location); }
}
