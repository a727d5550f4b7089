package com.welnomex.client;

import com.welnomex.builder.BuildSites;
import com.welnomex.builder.MarkerItem;
import com.welnomex.network.ModNetwork;
import com.welnomex.network.Packets;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/** Client-side engine of the hologram block editor: targeting hologram blocks
 *  and sending edit packets to the server. */
@Mod.EventBusSubscriber(modid = "builderholograms", value = Dist.CLIENT)
public final class HologramEditor {

    private static final double REACH = 6.0;
    /**
     * One block is sampled about 20 times. A ray that clips a cell corner for less than this
     * length can miss the cell.
     */
    private static final double STEP = 0.05;

    /** The build site currently being edited, or null. */
    @Nullable
    private static BuildSites.Site site;
    @Nullable
    private static BuildSites.Site ghostsFor;

    /** A resolved pointing target: an existing hologram block, the block beside it
     *  (for placing), the face of that hologram block, and the exact ray hit point. */
    public record Target(@Nullable BlockPos ghost, @Nullable BlockPos place, Direction face,
                         Vec3 hit) {}
    /**
     * Keys are packed positions. positions() must pack them the same way target() packs its
     * lookups, or no hologram block is ever found.
     */
    private static Map<Long, BlockState> ghosts = Map.of();

    /** Ticks until the hint is re-sent to the action bar. */
    private static int hintTimer;

    private HologramEditor() {}

    @Nullable
    public static BuildSites.Site site() {
        return site;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // The edit session is taken from the player's marker item.
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // With no player there is no edit session.
        UUID id = player == null ? null : MarkerItem.findEditSite(player);
        site = id == null ? null
                : ClientPacketHandler.sites.stream().filter(s -> s.id().equals(id)).findFirst()
                        .orElse(null);
        // This is an identity check. A newly received Site object rebuilds the map even if it has
        // the same id.
        if (site != ghostsFor) {
            ghostsFor = site;
            ghosts = site == null ? Map.of() : positions(site);
        }
        // Re-send the hint so it stays on screen while editing. Only while actually
        // in the world, with a block in hand — never over an open screen.
        if (site != null && player.m_21205_().m_41720_() instanceof BlockItem && hintTimer-- <= 0
                && Minecraft.m_91087_().f_91080_ == null) {
            // With 10 here and the post-decrement test, the hint is sent on every 11th qualifying
            // tick. The counter can drop below zero while a screen is open, so the hint shows
            // again as soon as the screen closes.
            hintTimer = 10;
            player.m_5661_(Component.m_237113_("Editing " + site.name()
                    + ":  Right-click adds this block   |   Left-click a hologram block removes it")
                    .m_130940_(ChatFormatting.AQUA), true);
        }
    }

    /**
     * Maps the rotated blueprint to world positions. If two entries share a position, the later
     * one wins.
     */
    private static Map<Long, BlockState> positions(BuildSites.Site s) {
        Map<Long, BlockState> map = new HashMap<>();
        BlockPos origin = s.origin();
        s.blueprint().forEach(s.rotation(), (x, y, z, state) -> map.put(
                BlockPos.m_121882_(origin.m_123341_() + x, origin.m_123342_() + y,
                        origin.m_123343_() + z), state));
        return map;
    }

    /** Whether the editor owns this click. */
    public static boolean wantsClick(boolean attack, ItemStack held) {
        if (site == null) {
            return false;
        }
        if (MarkerItem.isEdit(held)) {
            return true; // finishing the edit session works regardless of aim
        }
        if (!(held.m_41720_() instanceof BlockItem)) {
            return false;
        }
        if (!attack) {
            return true;
        }
        // A partial tick of 1.0 samples the current-tick eye position and look.
        Target target = target(1.0f);
        return target != null && target.ghost() != null;
    }

    public static void onClick(boolean attack, ItemStack held) {
        if (site == null) {
            return;
        }
        if (!attack && MarkerItem.isEdit(held)) {
            ModNetwork.sendToServer(new Packets.FinishEdit());
            return;
        }
        Target target = target(1.0f);
        if (target == null) {
            return;
        }
        if (attack && target.ghost() != null) {
            ModNetwork.sendToServer(
                    new Packets.EditBlock(site.id(), target.ghost(), false, target.face(),
                            target.hit()));
        } else if (!attack && held.m_41720_() instanceof BlockItem && target.place() != null) {
            ModNetwork.sendToServer(
                    new Packets.EditBlock(site.id(), target.place(), true, target.face(),
                            target.hit()));
        }
    }

    /**
     * Finds the hologram block under the crosshair. The view ray is walked cell by cell
     * up to the first real block it hits.
     */
    @Nullable
    public static Target target(float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (site == null || player == null) {
            return null;
        }
        Vec3 eye = player.m_20299_(partialTick);
        Vec3 dir = player.m_20252_(partialTick);

        HitResult real = player.m_19907_(REACH, partialTick, false);
        double realDist = real.m_6662_() == HitResult.Type.BLOCK
                ? real.m_82450_().m_82554_(eye) : REACH;

        // prev starts at the eye's own cell, so a hologram block the eye is inside is never
        // reported.
        BlockPos prev = BlockPos.m_274446_(eye);
        // The march stops at the real block's hit distance, so hologram blocks behind real blocks
        // cannot be targeted. At most about 120 samples over REACH.
        for (double t = 0; t <= realDist; t += STEP) {
            Vec3 at = eye.m_82549_(dir.m_82490_(t));
            BlockPos cell = BlockPos.m_274446_(at);
            // Samples that are still in the previous cell are skipped, so each cell is tested
            // once, on entry.
            if (cell.equals(prev)) {
                continue;
            }
            if (ghosts.containsKey(cell.m_121878_())) {
                // prev is the cell the ray came from, which is where a new block would go.
                return new Target(cell, prev, faceBetween(cell, prev, dir), at);
            }
            prev = cell;
        }
        // Fall back to whatever the precise ray hit (includes real blocks to place onto).
        if (real instanceof BlockHitResult bhr && real.m_6662_() == HitResult.Type.BLOCK) {
            BlockPos hitPos = bhr.m_82425_();
            BlockPos ghost = ghosts.containsKey(hitPos.m_121878_()) ? hitPos : null;
            return new Target(ghost, hitPos.m_121945_(bhr.m_82434_()), bhr.m_82434_(),
                    bhr.m_82450_());
        }
        return null;
    }

    /**
     * Returns the face of cell that points toward from. If one step crossed two cell boundaries,
     * no single Direction matches and the result is null. In that case the face opposite the ray
     * direction is used.
     */
    private static Direction faceBetween(BlockPos cell, BlockPos from, Vec3 dir) {
        Direction direction = Direction.m_122378_(from.m_123341_() - cell.m_123341_(),
                from.m_123342_() - cell.m_123342_(), from.m_123343_() - cell.m_123343_());
        return direction != null ? direction
                : Direction.m_122366_(-dir.f_82479_, -dir.f_82480_, -dir.f_82481_);
    }
}
