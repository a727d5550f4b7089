// Stand-in for Forge's ForgeConfigSpec (the host, which can't be had here): typed values read from a TOML file.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.*;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    ForgeConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Reads the file (default for a value missing, of a wrong type or out of range); writes it with defaults and comments when absent. */
    public void load(Path file) {
        if (Files.exists(file)) {
            Config c;
            try {
                c = new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR);
            } catch (RuntimeException e) {
                System.err.println("Config " + file + " unreadable, using defaults: " + e.getMessage());
                c = Config.inMemory();
            }
            // A bad or missing value falls back to its default only in memory and the file stays
            // as it is, while Forge corrects such entries and writes the file back.
            for (ConfigValue<?> v : values) {
                Object o;
                try { o = c.get(v.path); } catch (RuntimeException e) { o = null; }
                v.read(o);
            }
            return;
        }
        CommentedConfig c = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> v : values) {
            v.read(null);
            c.set(v.path, v.def);
            c.setComment(v.path, v.comment);
        }
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        new TomlWriter().write(c, file, WritingMode.REPLACE);
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final T def;
        final String comment;
        private final Predicate<Object> valid;
        T value;

        ConfigValue(List<String> path, T def, String comment, Predicate<Object> valid) {
            this.path = path; this.def = def; this.comment = comment; this.valid = valid; value = def;
        }
        public T get() { return value; }
        @SuppressWarnings("unchecked")
        void read(Object o) { value = valid.test(o) ? (T) o : def; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> p, Integer d, String c, Predicate<Object> v) { super(p, d, c, v); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> p, Boolean d, String c, Predicate<Object> v) { super(p, d, c, v); }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) { path.add(name); return this; }
        public Builder pop() { path.remove(path.size() - 1); return this; }
        public Builder comment(String comment) { this.comment = comment; return this; }

        public IntValue defineInRange(String name, int def, int min, int max) {
            String range = "Range: " + min + " ~ " + max;
            return add(new IntValue(at(name), def, comment == null ? range : comment + "\n" + range,
                    o -> o instanceof Integer i && i >= min && i <= max));
        }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(at(name), def, comment, o -> o instanceof Boolean));
        }

        public ForgeConfigSpec build() { return new ForgeConfigSpec(List.copyOf(values)); }

        private List<String> at(String name) {
            List<String> p = new ArrayList<>(path);
            p.add(name);
            return List.copyOf(p);
        }

        private <V extends ConfigValue<?>> V add(V v) {
            values.add(v);
            comment = null;
            return v;
        }
    }
}
