// Stand-in for Minecraft 1.20.1's ListTag (the host, which can't be had here): NBT list.
package net.minecraft.nbt;

import java.util.ArrayList;

/**
 * Mixed element types are accepted; Minecraft throws.
 */
public class ListTag extends ArrayList<Tag> implements Tag {
    public byte getId() { return 9; }
    /** The elements' type id (0 when empty). */
    public byte getElementType() { return isEmpty() ? 0 : get(0).getId(); }
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : this) copy.add(t.copy());
        return copy;
    }
    /** getCompound: empty when out of range or not a compound */
    public CompoundTag m_128728_(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
}
