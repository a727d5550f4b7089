// Stand-in for Minecraft 1.20.1's LongTag (the host, which can't be had here): NBT long.
package net.minecraft.nbt;

public record LongTag(long value) implements Tag {
    public byte getId() { return 4; }
}
