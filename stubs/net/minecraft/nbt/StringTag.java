// Stand-in for Minecraft 1.20.1's StringTag (the host, which can't be had here): NBT string.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public byte getId() { return 8; }
}
