// Stand-in for Minecraft 1.20.1's CompoundTag (the host, which can't be had here): NBT compound.
package net.minecraft.nbt;

import java.util.*;
import org.jetbrains.annotations.Nullable;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();
    public byte getId() { return 10; }
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.copy()));
        return copy;
    }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public boolean contains(String key) { return tags.containsKey(key); }
    public @Nullable Tag get(String key) { return tags.get(key); }
    public boolean isEmpty() { return tags.isEmpty(); }
    /** put */ public @Nullable Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
    /** putString */ public void m_128359_(String key, String v) { tags.put(key, new StringTag(v)); }
    /** putInt */ public void m_128405_(String key, int v) { tags.put(key, new IntTag(v)); }
    /** putBoolean (a byte) */ public void m_128379_(String key, boolean v) { tags.put(key, new ByteTag((byte) (v ? 1 : 0))); }
    /** putIntArray */ public void m_128385_(String key, int[] v) { tags.put(key, new IntArrayTag(v)); }
    /** putUUID (int array of four) */ public void m_128362_(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        m_128385_(key, new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }
    /**
     * Only int and byte tags are read here; Minecraft's getInt and getBoolean also accept short,
     * long, float and double tags, giving 0 just for non-numeric ones.
     */
    private long number(String key) {
        Tag t = tags.get(key);
        return t instanceof IntTag i ? i.value() : t instanceof ByteTag b ? b.value() : 0;
    }
    /** getInt */ public int m_128451_(String key) { return (int) number(key); }
    /** getBoolean */ public boolean m_128471_(String key) { return number(key) != 0; }
    /** getString */ public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }
    /** getIntArray */ public int[] m_128465_(String key) { return tags.get(key) instanceof IntArrayTag a ? a.value() : new int[0]; }
    /** getCompound */ public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    /** getList: only a list of that element type (or an empty one) */
    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
    }
    /** hasUUID */ public boolean m_128403_(String key) { return tags.get(key) instanceof IntArrayTag a && a.value().length == 4; }
    /** getUUID (nil when absent) */ public UUID m_128342_(String key) {
        // Where the key holds no four-int array this stub yields the nil UUID, unlike Minecraft,
        // which throws.
        int[] a = m_128403_(key) ? m_128465_(key) : new int[4];
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
    public boolean equals(Object o) { return o instanceof CompoundTag c && tags.equals(c.tags); }
    public int hashCode() { return tags.hashCode(); }
}
