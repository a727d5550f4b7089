// Stand-in for Minecraft 1.20.1's Inventory (the host, which can't be had here): a player's 36 slots, 0-8 the hotbar.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    /** selected */
    public int f_35977_;

    public ItemStack getSelected() { return f_35977_ >= 0 && f_35977_ < 9 ? items.get(f_35977_) : ItemStack.f_41583_; }
    /** getSelectionSize */
    public static int m_36059_() { return 9; }
    /** getContainerSize */
    public int m_6643_() { return items.size(); }
    /** getItem */
    public ItemStack m_8020_(int slot) { return items.get(slot); }
    /** setItem */
    public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); }
    /** setChanged: nothing listens */
    public void m_6596_() {}
    /** add: merges into like stacks, then fills free slots; the stack keeps what did not fit */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (ItemStack s : items) {
            if (stack.m_41619_()) break;
            int n = Math.min(stack.m_41613_(), s.getMaxStackSize() - s.m_41613_());
            if (!s.m_41619_() && n > 0 && ItemStack.isSameItemSameTags(s, stack)) {
                s.grow(n);
                stack.m_41774_(n);
            }
        }
        for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
            if (!items.get(i).m_41619_()) continue;
            ItemStack put = stack.copy();
            put.setCount(Math.min(stack.m_41613_(), stack.getMaxStackSize()));
            items.set(i, put);
            stack.m_41774_(put.m_41613_());
        }
        return stack.m_41619_();
    }
}
