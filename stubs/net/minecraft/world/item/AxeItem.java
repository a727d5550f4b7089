// Stand-in for Minecraft 1.20.1's AxeItem (the host, which can't be had here): an axe.
package net.minecraft.world.item;

public class AxeItem extends Item {
    /** A tool: one per stack. */
    public AxeItem(Tier tier, float attackDamage, float attackSpeed, Properties p) { super(p.m_41487_(1)); }
}
