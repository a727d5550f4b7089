// Stand-in for Minecraft 1.20.1's IntArrayTag (the host, which can't be had here): NBT int array.
package net.minecraft.nbt;

import java.util.Arrays;

public record IntArrayTag(int[] value) implements Tag {
    public byte getId() { return 11; }
    public Tag copy() { return new IntArrayTag(value.clone()); }
    public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(value, t.value); }
    public int hashCode() { return Arrays.hashCode(value); }
}
