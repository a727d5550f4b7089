// Stand-in for Minecraft 1.20.1's HolderLookup (the host, which can't be had here): a registry lookup.
package net.minecraft.core;

public interface HolderLookup<T> extends HolderGetter<T> {
    interface RegistryLookup<T> extends HolderLookup<T> {
    }
}
