// Stand-in for Minecraft 1.20.1's DimensionDataStorage (the host, which can't be had here): a dimension's SavedData files.
package net.minecraft.world.level.storage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Path dataDir;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(Path dataDir) { this.dataDir = dataDir; }
    /** computeIfAbsent: loaded from <name>.dat ("data") when it exists, else created */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            Path file = dataDir.resolve(n + ".dat");
            // An unreadable file throws from read here; Minecraft logs the error and creates new
            // data.
            return Files.exists(file) ? load.apply(read(file).m_128469_("data")) : create.get();
        });
    }
    /** writes every dirty SavedData */
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            CompoundTag root = new CompoundTag();
            // The root holds only data, without the DataVersion that Minecraft writes beside it.
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            write(root, dataDir.resolve(name + ".dat"));
            data.setDirty(false);
        });
    }
    public static CompoundTag read(Path file) {
        try {
            return NbtIo.readCompressed(file);
        } catch (Exception e) {
            throw new IllegalStateException("Can't read " + file, e);
        }
    }
    public static void write(CompoundTag tag, Path file) {
        try {
            Files.createDirectories(file.getParent());
            NbtIo.writeCompressed(tag, file);
        } catch (Exception e) {
            throw new IllegalStateException("Can't write " + file, e);
        }
    }
}
