// Stand-in for Minecraft 1.20.1's IdMap (the host, which can't be had here): ids of values.
package net.minecraft.core;

public interface IdMap<T> {
    /** -1 when unknown. */
    int getId(T value);
    T byId(int id);
}
