// Stand-in for Minecraft 1.20.1's VillagerData (the host, which can't be had here): a villager's profession and level.
package net.minecraft.world.entity.npc;

public class VillagerData {
    private final VillagerProfession profession;
    private final int level;

    public VillagerData(VillagerProfession profession, int level) {
        this.profession = profession;
        this.level = Math.max(1, Math.min(5, level));
    }
    /** getProfession */
    public VillagerProfession m_35571_() { return profession; }
    /** getLevel (1 novice .. 5 master) */
    public int m_35576_() { return level; }
}
