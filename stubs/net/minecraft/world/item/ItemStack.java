// Stand-in for Minecraft 1.20.1's ItemStack (the host, which can't be had here): items with a count.
package net.minecraft.world.item;

import java.util.Objects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public final class ItemStack {
    /** EMPTY */ public static final ItemStack f_41583_ = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private @Nullable CompoundTag tag;
    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this.item = item; this.count = count; }
    /** isEmpty */ public boolean m_41619_() { return item == null || item == Items.f_41852_ || count <= 0; }
    /** getItem (air when empty) */ public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    /** is */ public boolean m_150930_(Item i) { return m_41720_() == i; }
    /** getCount */ public int m_41613_() { return m_41619_() ? 0 : count; }
    public void setCount(int n) { count = n; }
    public void grow(int n) { count += n; }
    /** shrink */ public void m_41774_(int n) { grow(-n); }
    public int getMaxStackSize() { return m_41720_().getMaxStackSize(); }
    /** hasTag */ public boolean m_41782_() { return !m_41619_() && tag != null && !tag.isEmpty(); }
    /** getTag */ public @Nullable CompoundTag m_41783_() { return tag; }
    /** getOrCreateTag */ public CompoundTag m_41784_() { return tag != null ? tag : (tag = new CompoundTag()); }
    public Component getHoverName() { return m_41720_().m_7626_(this); }
    public ItemStack copy() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }
    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        return a.m_150930_(b.m_41720_()) && (a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag));
    }
}
