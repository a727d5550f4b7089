// Stand-in for Minecraft 1.20.1's ByteTag (the host, which can't be had here): NBT byte.
package net.minecraft.nbt;

public record ByteTag(byte value) implements Tag {
    public byte getId() { return 1; }
}
