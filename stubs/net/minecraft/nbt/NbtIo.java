// Stand-in for Minecraft 1.20.1's NbtIo (the host, which can't be had here): gzip NBT files.
package net.minecraft.nbt;

import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

public final class NbtIo {
    /** The root compound as tag id, empty name, payload; missing folders are made. */
    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        if (file.getParent() != null) Files.createDirectories(file.getParent());
        try (var out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(file))))) {
            out.writeByte(10);
            out.writeUTF("");
            write(tag, out);
        }
    }
    public static CompoundTag readCompressed(Path file) throws IOException {
        try (var in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            if (in.readByte() != 10) throw new IOException("No root compound in " + file);
            in.readUTF();
            return (CompoundTag) read(10, in);
        }
    }
    /**
     * Only compound, list, string, byte, int and int array payloads are written here; any other
     * tag still gets its id and key but no payload, while Minecraft's NBT writer handles every tag
     * type.
     */
    private static void write(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof CompoundTag c) {
            for (String key : c.getAllKeys()) {
                out.writeByte(c.get(key).getId());
                out.writeUTF(key);
                write(c.get(key), out);
            }
            out.writeByte(0);
        } else if (tag instanceof ListTag l) {
            out.writeByte(l.getElementType());
            out.writeInt(l.size());
            for (Tag t : l) write(t, out);
        } else if (tag instanceof StringTag s) out.writeUTF(s.value());
        else if (tag instanceof ByteTag b) out.writeByte(b.value());
        else if (tag instanceof IntTag i) out.writeInt(i.value());
        else if (tag instanceof IntArrayTag a) {
            out.writeInt(a.value().length);
            for (int v : a.value()) out.writeInt(v);
        }
    }
    private static Tag read(int id, DataInput in) throws IOException {
        switch (id) {
            case 1: return new ByteTag(in.readByte());
            case 3: return new IntTag(in.readInt());
            case 8: return new StringTag(in.readUTF());
            case 9:
                ListTag l = new ListTag();
                for (int type = in.readByte(), n = in.readInt(), i = 0; i < n; i++) l.add(read(type, in));
                return l;
            case 10:
                CompoundTag c = new CompoundTag();
                for (int type; (type = in.readByte()) != 0; ) c.m_128365_(in.readUTF(), read(type, in));
                return c;
            case 11:
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            // Ids other than 1, 3, 8, 9, 10 and 11 throw here, though Minecraft also reads short,
            // long, float, double, byte array and long array tags.
            default: throw new IOException("Unknown NBT type " + id);
        }
    }
}
