// Stand-in for Minecraft 1.20.1's Property (the host, which can't be had here): a state property.
package net.minecraft.world.level.block.state.properties;

import java.util.*;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;
    protected Property(String name, List<T> values) { this.name = name; this.values = List.copyOf(values); }
    public String getName() { return name; }
    public List<T> getPossibleValues() { return values; }
    /** A value's name, as in a state's string or NBT. */
    public abstract String getName(T value);
    public Optional<T> getValue(String valueName) { return values.stream().filter(v -> getName(v).equals(valueName)).findFirst(); }
}
