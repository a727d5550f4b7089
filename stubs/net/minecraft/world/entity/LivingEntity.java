// Stand-in for Minecraft 1.20.1's LivingEntity (the host, which can't be had here): an entity with hands.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private ItemStack mainHand = ItemStack.f_41583_;

    public LivingEntity(Level level) { super(level); }
    /** getItemInHand: the main hand, the only one here */
    public ItemStack m_21120_(InteractionHand hand) { return m_21205_(); }
    /** getMainHandItem */
    public ItemStack m_21205_() { return mainHand; }
    /** setItemInHand: the main hand, the only one here */
    public void m_21008_(InteractionHand hand, ItemStack stack) { mainHand = stack; }
    /** swing: there is no arm to show */
    public void m_6674_(InteractionHand hand) {}
}
