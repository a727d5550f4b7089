// Stand-in for Minecraft 1.20.1's DefaultedRegistry (the host, which can't be had here): a registry with a default.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public class DefaultedRegistry<T> extends Registry<T> {
    private final ResourceLocation defaultKey;
    public DefaultedRegistry(ResourceLocation defaultKey) { this.defaultKey = defaultKey; }
    public T get(ResourceLocation id) { return containsKey(id) ? super.get(id) : super.get(defaultKey); }
    public T byId(int id) { T v = super.byId(id); return v != null ? v : super.get(defaultKey); }
}
