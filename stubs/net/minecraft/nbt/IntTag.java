// Stand-in for Minecraft 1.20.1's IntTag (the host, which can't be had here): NBT int.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    public byte getId() { return 3; }
}
