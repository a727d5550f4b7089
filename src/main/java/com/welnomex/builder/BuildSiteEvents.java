package com.welnomex.builder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Watches active build sites for completion and keeps clients in the loop.
 *
 * <p>A site is complete once no target position still needs it. Only sites whose
 * bounding box lies in loaded chunks are checked.</p>
 */
@Mod.EventBusSubscriber(modid = "builderholograms")
public final class BuildSiteEvents {

    private BuildSiteEvents() {}

    /** How often finished sites are detected, in ticks. */
    private static final int DETECTION_INTERVAL = 20;

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Server levels only, and only in the END phase; client levels and the START phase are
        // ignored.
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) {
            return;
        }
        // Runs when m_46467_() is a multiple of 20, which is once a second at the usual 20 ticks
        // per second.
        if (level.m_46467_() % DETECTION_INTERVAL != 0) {
            return;
        }

        BuildSites sites = BuildSites.get(level);
        if (sites.all().isEmpty()) {
            return;
        }

        // Finished sites are collected first and removed after the loop, so sites.all() is not
        // changed while it is iterated.
        List<BuildSites.Site> finished = new ArrayList<>();
        for (BuildSites.Site site : sites.all()) {
            // counting blocks only makes sense (and only works) in loaded chunks; an unloaded
            // site is simply left alone and re-checked after the chunk loads again.
            if (level.m_46832_(site.origin(), site.max()) && site.remaining(level) == 0) {
                finished.add(site);
            }
        }
        if (finished.isEmpty()) {
            return;
        }

        for (BuildSites.Site site : finished) {
            sites.remove(site);

            BlockPos center = BlockPos.m_274446_(site.box().m_82399_());
            level.m_5594_(null, center, SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);

            // The owner may be offline. The site is still removed and the sound still plays; only
            // the chat message is skipped.
            ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(site.owner());
            if (owner != null) {
                owner.m_213846_(Component.m_237113_("Build complete: " + site.name() + "!")
                        .m_130940_(ChatFormatting.GOLD));
            }
        }
        // One sync after all removals, not one per finished site.
        BuilderActions.syncSites(level);
    }

    /**
     * Sends the current build sites to the player on login, dimension change and respawn.
     */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            BuilderActions.syncSitesTo(player);
        }
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            BuilderActions.syncSitesTo(player);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            BuilderActions.syncSitesTo(player);
        }
    }
}
