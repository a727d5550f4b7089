// Stand-in for Minecraft 1.20.1's Villager (the host, which can't be had here): a trader with a profession and offers.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class Villager extends LivingEntity {
    private final VillagerData data;
    /**
     * Never filled here; Minecraft generates trades when first read.
     */
    private final MerchantOffers offers = new MerchantOffers();

    public Villager(Level level, VillagerProfession profession, int villagerLevel) {
        super(level);
        data = new VillagerData(profession, villagerLevel);
    }
    /** getVillagerData */
    public VillagerData m_7141_() { return data; }
    /** getOffers */
    public MerchantOffers m_6616_() { return offers; }
    /** getDimensions */ public EntityDimensions m_6972_(Pose pose) { return new EntityDimensions(0.6f, 1.95f); }
}
