// Stand-in for Minecraft 1.20.1's Tag (the host, which can't be had here): an NBT value.
package net.minecraft.nbt;

public interface Tag {
    /** 1 byte, 3 int, 4 long, 8 string, 9 list, 10 compound, 11 int array. */
    byte getId();
    /** A deep copy (values that can't change are shared). */
    default Tag copy() { return this; }
}
