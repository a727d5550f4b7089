package com.welnomex.client;

import com.welnomex.builder.Blueprint;
import com.welnomex.builder.BuildSites;
import com.welnomex.network.Packets;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-side receipt of blueprint definitions, build sites and the GUI open command. */
@Mod.EventBusSubscriber(modid = "builderholograms", value = Dist.CLIENT)
public final class ClientPacketHandler {

    /**
     * Blueprints cached by id. Entries are only ever added here, and the whole map is cleared on
     * logout.
     */
    static final Map<UUID, Blueprint> BLUEPRINTS = new HashMap<>();
    static final Set<UUID> REQUESTED = new HashSet<>();
    /**
     * Replaced as a whole and never mutated, so a reader iterating the old list is not disturbed
     * by an update.
     */
    static List<BuildSites.Site> sites = List.of();

    private ClientPacketHandler() {}

    /** Opens the planner, or refreshes an already-open planner's blueprint list in place. */
    public static void openMenu(Packets.OpenMenu menu) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ instanceof BuilderScreen screen) {
            screen.update(menu.blueprints(), menu.holograms());
        } else if (!menu.refresh()) {
            mc.m_91152_(new BuilderScreen(menu.blueprints(), menu.holograms()));
        }
    }

    public static void receiveBlueprint(UUID id, Blueprint blueprint) {
        BLUEPRINTS.put(id, blueprint);
    }

    public static void receiveSites(List<BuildSites.Site> newSites) {
        // List.copyOf gives an unmodifiable copy, so later changes to the caller's list never show
        // here. It rejects null elements.
        sites = List.copyOf(newSites);
    }

    /** Drops cached server data on logout so a rejoin never shows stale sites. */
    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        BLUEPRINTS.clear();
        REQUESTED.clear();
        sites = List.of();
    }
}
