package com.welnomex.builder;

import com.welnomex.ModItems;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Gives master-level villagers a one-time chance to offer a Builder.
 *
 * <p>Smiths get a higher chance than other professions. The offer trades emeralds for one
 * Builder and can be used once.
 */
@Mod.EventBusSubscriber(modid = "builderholograms")
public final class BuilderTrade {

    /**
     * Persistent entity flag; once set, the villager never rolls again.
     */
    private static final String ROLLED = "BuilderTradeRolled";

    /** Chance a master villager that isn't a smith trades a Builder. */
    private static final double CHANCE = 0.05D;

    /** Smiths are likelier. */
    private static final double SMITH_CHANCE = 0.25D;

    private static final int MIN_PRICE = 12, MAX_PRICE = 36;

    private BuilderTrade() {}

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Server side only, and each villager checks once every 100 ticks.
        if (!(event.getEntity() instanceof Villager v)
                || v.m_9236_().f_46443_ || v.f_19797_ % 100 != 0) return;

        // Each master-level villager rolls only once.
        if (v.m_7141_().m_35576_() < 5 || v.getPersistentData().m_128471_(ROLLED)) return;
        // The flag is set before the roll, so a failed roll is never tried again.
        v.getPersistentData().m_128379_(ROLLED, true);

        RandomSource random = v.m_217043_();
        // chance() is 0.05 or 0.25, so at most one in four villagers gets the offer.
        if (random.m_188500_() >= chance(v)) return;

        // The offer can be used once, gives 30 experience, and uses a 0.05 price multiplier.
        v.m_6616_().add(new MerchantOffer(
                new ItemStack(Items.f_42616_, price(random)),
                new ItemStack(ModItems.BUILDER.get()),
                1, 30, 0.05F));
    }

    private static double chance(Villager v) {
        VillagerProfession p = v.m_7141_().m_35571_();
        // These three professions get SMITH_CHANCE; every other one gets CHANCE.
        return p == VillagerProfession.f_35599_ || p == VillagerProfession.f_35598_
               || p == VillagerProfession.f_35586_ ? SMITH_CHANCE : CHANCE;
    }

    /** Usually close to the maximum price, occasionally cheaper. */
    private static int price(RandomSource random) {
        // Skews the roll toward 1: u=0.5 gives 0.96875, price 12+round(23.25)=35; u=0.9 gives
        // 0.40951, price 22.
        double roll = 1.0D - Math.pow(random.m_188500_(), 5.0D);
        // The result stays between 12 and 36; u=0 gives 36.
        return MIN_PRICE + (int) Math.round(roll * (MAX_PRICE - MIN_PRICE));
    }
}
