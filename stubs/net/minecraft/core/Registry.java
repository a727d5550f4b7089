// Stand-in for Minecraft 1.20.1's Registry (the host, which can't be had here): registered entries.
package net.minecraft.core;

import java.util.*;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

/**
 * Lookups here hand back the stored value itself, unlike Minecraft's registries, which give
 * holders wrapping each entry.
 */
public class Registry<T> implements IdMap<T> {
    private final Map<ResourceLocation, T> byKey = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();
    private final List<T> byId = new ArrayList<>();
    public T register(ResourceLocation id, T value) {
        if (byKey.containsKey(id) || keys.containsKey(value)) throw new IllegalStateException("Duplicate " + id);
        byKey.put(id, value);
        keys.put(value, id);
        byId.add(value);
        return value;
    }
    public @Nullable T get(ResourceLocation id) { return byKey.get(id); }
    public boolean containsKey(ResourceLocation id) { return byKey.containsKey(id); }
    public Set<ResourceLocation> keySet() { return byKey.keySet(); }
    /** getKey */ public @Nullable ResourceLocation m_7981_(T value) { return keys.get(value); }
    /** stream */ public Stream<T> m_123024_() { return byId.stream(); }
    /** asLookup */ public HolderLookup.RegistryLookup<T> m_255303_() { return id -> Optional.ofNullable(byKey.get(id)); }
    public int getId(T value) { return keys.containsKey(value) ? byId.indexOf(value) : -1; }
    public @Nullable T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id) : null; }
}
