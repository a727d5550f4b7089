// Stand-in for Minecraft 1.20.1's EnumProperty (the host, which can't be had here): an enum property.
package net.minecraft.world.level.block.state.properties;

import java.util.*;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    public EnumProperty(String name, List<T> values) { super(name, values); }
    public static <T extends Enum<T>> EnumProperty<T> create(String name, Class<T> type) { return new EnumProperty<>(name, List.of(type.getEnumConstants())); }
    public String getName(T value) { return value.name().toLowerCase(Locale.ROOT); }
}
