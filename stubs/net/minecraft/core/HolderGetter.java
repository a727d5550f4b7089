// Stand-in for Minecraft 1.20.1's HolderGetter (the host, which can't be had here): lookup by id.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

/**
 * Minecraft's takes a ResourceKey and returns a holder.
 */
public interface HolderGetter<T> {
    Optional<T> get(ResourceLocation id);
}
