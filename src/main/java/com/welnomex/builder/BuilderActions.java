package com.welnomex.builder;

import com.welnomex.Config;
import com.welnomex.compat.Workers;
import com.welnomex.compat.WorkersIntegration;
import com.welnomex.network.ModNetwork;
import com.welnomex.network.Packets;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetCarriedItemPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * All server-side reactions to the Builder: capture a blueprint, place it as a hologram the owner
 * must trace, remove a hologram, list jobs. Menu actions are plain methods on the server.
 */
public final class BuilderActions {

    /** Max distance a paste origin may be from the player. */
    private static final int MAX_PLACE_DISTANCE = 128;

    /** Hologram removal range. */
    private static final double REMOVE_RANGE = 24.0;

    /** Max length of a blueprint/hologram name, in characters. */
    public static final int MAX_NAME_LENGTH = 32;

    private BuilderActions() {
    }

    /** Opens the placement menu to the player: their blueprints plus all of their holograms. */
    public static void openMenu(ServerPlayer player) {
        sendMenu(player, false);
    }

    /** Last known progress per site, shown again while a site's progress can't be counted. */
    private static final Map<UUID, SiteProgress> LAST_PROGRESS = new HashMap<>();

    /** Sends the blueprint list, the owner's holograms (with progress), then opens the menu. */
    public static void sendMenu(ServerPlayer player, boolean refresh) {
        // copy id -> id of the player's edited site that was made from that copy
        Map<UUID, UUID> editedByCopy = new HashMap<>();
        for (ServerLevel l : player.f_8924_.m_129785_()) {
            for (var s : BuildSites.get(l).all()) {
                if (s.edited() && s.copyId() != null && s.owner().equals(player.m_20148_())) {
                    editedByCopy.put(s.copyId(), s.id());
                }
            }
        }
        List<Packets.Summary> summaries = BlueprintStorage.get(player.f_8924_).list(player.m_20148_())
                .stream()
                .map(e -> {
                    Vec3i size = e.blueprint().size(0);
                    return new Packets.Summary(e.id(), e.name(),
                            size.m_123341_(), size.m_123342_(), size.m_123343_(), e.blueprint().blockCount(),
                            e.blueprint().mainItem(), editedByCopy.get(e.id()));
                })
                .toList();
        ServerLevel level = player.m_284548_();
        List<Packets.HologramInfo> holograms = new ArrayList<>();
        for (BuildSites.Site site : BuildSites.get(level).all()) {
            if (!site.owner().equals(player.m_20148_())) {
                continue;
            }
            // Sites that aren't known and have no cached count with total above zero keep the
            // fresh, unknown progress.
            SiteProgress progress = SiteProgress.of(level, site);
            if (progress.known()) {
                LAST_PROGRESS.put(site.id(), progress);
            } else if (LAST_PROGRESS.containsKey(site.id())
                    && LAST_PROGRESS.get(site.id()).total() > 0) {
                // progress can't be counted right now: keep showing the last real count
                progress = LAST_PROGRESS.get(site.id());
            }
            // -1 means the Workers integration is absent, as opposed to a real count of zero.
            int workers = -1;
            int working = -1;
            if (Workers.isLoaded()) {
                int[] counts = WorkersIntegration.assigned(player.f_8924_, site);
                workers = counts[0];
                working = counts[1];
            }
            holograms.add(new Packets.HologramInfo(site.id(), site.name(), site.origin(),
                    site.size(), site.blueprint().mainItem(), progress,
                    workers, working));
        }
        ModNetwork.sendTo(player, new Packets.OpenMenu(summaries, holograms, refresh));
    }

    /** TP: move the player just outside the hologram, facing it, standing on the ground. */
    public static void teleport(ServerPlayer player, UUID siteId) {
        if (!Config.ALLOW_TELEPORT.get()) {
            fail(player, "Teleporting is turned off in the config.");
            return;
        }
        ServerLevel level = player.m_284548_();
        var site = BuildSites.get(level).find(siteId);
        if (site.isEmpty() || !canEdit(player, site.get())) {
            return;
        }
        AABB box = site.get().box();
        Vec3 stand = standingSpotBeside(player, level, box);
        // Null only when every side, gap and probe column failed.
        if (stand == null) {
            // Fallback: top of the hologram.
            stand = new Vec3(box.m_82399_().f_82479_, box.f_82292_ + 0.1, box.m_82399_().f_82481_);
        }
        Vec3 toHolo = box.m_82399_().m_82546_(stand.m_82520_(0.0, player.m_20192_(), 0.0));
        float yaw = (float) (Mth.m_14136_(toHolo.f_82481_, toHolo.f_82479_) * 57.2957763671875) - 90.0f;
        float pitch = (float) -(Mth.m_14136_(toHolo.f_82480_,
                Math.sqrt(toHolo.f_82479_ * toHolo.f_82479_ + toHolo.f_82481_ * toHolo.f_82481_)) * 57.2957763671875);
        player.m_8999_(level, stand.f_82479_, stand.f_82480_, stand.f_82481_, yaw, Mth.m_14036_(pitch, -60.0f, 60.0f));
        level.m_5594_(null, BlockPos.m_274446_(stand), SoundEvents.f_11852_,
                SoundSource.PLAYERS, 0.7f, 1.0f);
    }

    /**
     * A free, headroom-clear spot next to the hologram - found by scanning the ground layer on
     * each side, so it still works on hills where the corner column is floating in the air.
     */
    @Nullable
    private static Vec3 standingSpotBeside(ServerPlayer player, ServerLevel level, AABB box) {
        // Try the nearest side first, then grow outwards (corners are skipped on purpose).
        List<Direction> sides = new ArrayList<>(
                List.of(Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST));
        // Sides are ordered by their distance at gap 2 and keep that order for the wider gaps.
        sides.sort(Comparator.comparingDouble(d -> sideCenter(box, d, 2).m_82557_(player.m_20182_())));
        for (int gap = 2; gap <= 6; gap++) {
            for (Direction side : sides) {
                Vec3 col = sideCenter(box, side, gap);
                // Scan along the side, alternating outwards from its middle.
                boolean alongZ = side.m_122434_() == Direction.Axis.X;
                int half = (int) ((alongZ ? box.m_82385_() : box.m_82362_()) / 2);
                // The offset runs 0, 1, -1, 2, -2 and so on, so the middle of the side is probed
                // first; with half = 2 that is 0, 1, -1, 2, -2 before the loop stops at 3.
                for (int off = 0; off <= half; off = off <= 0 ? -off + 1 : -off) {
                    Vec3 probe = alongZ ? col.m_82520_(0.0, 0.0, off) : col.m_82520_(off, 0.0, 0.0);
                    BlockPos at = BlockPos.m_274561_(probe.f_82479_, box.f_82289_, probe.f_82481_);
                    Vec3 spot = groundAt(player, level, at, (int) box.m_82376_());
                    if (spot != null) {
                        return spot;
                    }
                }
            }
        }
        return null; // everything is walled in - let the caller fall back to the top
    }

    /**
     * The half-block offset centres the spot on a block column: with minZ = 10 and gap 2, NORTH
     * gives z = 8.5, the block two away, leaving one block between player and hologram.
     */
    private static Vec3 sideCenter(AABB box, Direction side, int gap) {
        Vec3 c = box.m_82399_();
        return switch (side) {
            case NORTH -> new Vec3(c.f_82479_, box.f_82289_, box.f_82290_ - gap + 0.5);
            case SOUTH -> new Vec3(c.f_82479_, box.f_82289_, box.f_82293_ + gap - 0.5);
            case WEST  -> new Vec3(box.f_82288_ - gap + 0.5, box.f_82289_, c.f_82481_);
            default    -> new Vec3(box.f_82291_ + gap - 0.5, box.f_82289_, c.f_82481_);
        };
    }

    /**
     * Finds standing room in one probe column, scanning down from just above the hologram to
     * 8 blocks below its floor.
     */
    @Nullable
    private static Vec3 groundAt(ServerPlayer player, ServerLevel level, BlockPos start,
                                  int holoHeight) {
        // Scans top-down, so the highest standing spot in the column wins.
        for (int dy = holoHeight + 2; dy >= -8; dy--) {
            BlockPos feet = start.m_7918_(0, dy, 0);
            BlockPos below = feet.m_7495_();
            // The block below must have a non-empty shape and hold no fluid.
            if (!level.m_8055_(below).m_60812_(level, below).m_83281_()
                    && level.m_6425_(below).m_76178_()) {
                Vec3 spot = new Vec3(feet.m_123341_() + 0.5, feet.m_123342_(), feet.m_123343_() + 0.5);
                AABB standBox = player.m_6972_(player.m_20089_()).m_20393_(spot);
                // The spot must have room for the player and no fluid at the feet.
                if (level.m_45756_(player, standBox)
                        && level.m_6425_(feet).m_76178_()) {
                    return spot;
                }
            }
        }
        return null;
    }

    // --- copy mode ---------------------------------------------------------

    /** COPY button: hand out the marker and ask the player to mark the two corners. */
    public static void startCopy(ServerPlayer player) {
        MarkerItem.removeAll(player);
        giveAndSelect(player, MarkerItem.copyMarker());
        player.m_213846_(Component.m_237113_(
                "Right-click two blocks with the Marker to copy the area between them.")
                .m_130940_(ChatFormatting.AQUA));
    }

    /** The marker reports a copied region: capture the blocks and store the blueprint. */
    public static void copyRegion(ServerPlayer player, BlockPos a, BlockPos b) {
        // Region reports only count while a copy Marker is in the main hand, so a stale report
        // after switching items does nothing.
        if (!MarkerItem.isCopy(player.m_21205_())) {
            return; // not holding a copy Marker
        }
        // Sizes include both corners: corners at x = 3 and x = 7 give sx = 5.
        int sx = Math.abs(a.m_123341_() - b.m_123341_()) + 1;
        int sy = Math.abs(a.m_123342_() - b.m_123342_()) + 1;
        int sz = Math.abs(a.m_123343_() - b.m_123343_()) + 1;
        int maxSide = Config.MAX_COPY_SIZE.get();
        // The per-side check runs first and bounds each side, and the long cast keeps the volume
        // product from overflowing int.
        if (sx > maxSide || sy > maxSide || sz > maxSide) {
            fail(player, "Too big! " + sx + "x" + sy + "x" + sz + " (max " + maxSide + " per side)");
            return;
        }
        if ((long) sx * sy * sz > Config.MAX_COPY_VOLUME.get()) {
            fail(player, "Too big! " + (sx * sy * sz) + " positions (max "
                    + Config.MAX_COPY_VOLUME.get() + ")");
            return;
        }
        ServerLevel level = player.m_284548_();
        // Only copy areas whose chunks are already loaded.
        if (!level.m_46832_(a, b)) {
            fail(player, "Part of that area isn't loaded.");
            return;
        }
        Blueprint blueprint = Blueprint.capture(level, a, b);
        // A blueprint must hold at least one block; empty captures are never stored.
        if (blueprint.blockCount() == 0) {
            fail(player, "There are no blocks in that area.");
            return;
        }
        BlueprintStorage.Entry entry = BlueprintStorage.get(player.f_8924_)
                .add(player.m_20148_(), blueprint);
        // Done using the marker.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_,
                SoundSource.PLAYERS, 1.0f, 1.0f);
        player.m_213846_(Component.m_237113_("Copied " + sx + "x" + sy + "x" + sz
                        + " (" + blueprint.blockCount() + " blocks) as "
                        + entry.name() + ". Open the Builder -> PASTE to use it.")
                .m_130940_(ChatFormatting.GREEN));
    }

    /** Picking a copy in the menu: hand out a PASTE marker carrying that copy's id. */
    public static void selectBlueprint(ServerPlayer player, UUID id) {
        var entry = BlueprintStorage.get(player.f_8924_).find(player.m_20148_(), id);
        if (entry.isEmpty()) {
            return;
        }
        MarkerItem.removeAll(player);
        // Any other marker is taken first, so the player holds at most one of them.
        giveAndSelect(player, MarkerItem.pasteMarker(id, entry.get().name()));
        // Hand the blueprint's cells over so holding the marker can draw the hologram.
        ModNetwork.sendTo(player, new Packets.BlueprintData(id, entry.get().blueprint()));
    }

    /** Client asks for a blueprint's cells. */
    public static void sendBlueprint(ServerPlayer player, UUID id) {
        BlueprintStorage.get(player.f_8924_).find(player.m_20148_(), id).ifPresent(e ->
                ModNetwork.sendTo(player, new Packets.BlueprintData(id, e.blueprint())));
    }

    // --- blueprint management ----------------------------------------------

    public static void deleteBlueprint(ServerPlayer player, UUID id) {
        BlueprintStorage.get(player.f_8924_).remove(player.m_20148_(), id);
    }

    /**
     * Names that are empty after trimming are ignored; the blueprint keeps its old name.
     */
    public static void renameBlueprint(ServerPlayer player, UUID id, String name) {
        String trimmed = cleanName(name);
        if (trimmed != null) {
            BlueprintStorage.get(player.f_8924_).rename(player.m_20148_(), id, trimmed);
        }
    }

    /** Renames a hologram from the build list. */
    public static void renameSite(ServerPlayer player, UUID id, String name) {
        String trimmed = cleanName(name);
        ServerLevel level = player.m_284548_();
        BuildSites sites = BuildSites.get(level);
        var site = sites.find(id);
        if (trimmed == null || site.isEmpty() || !canEdit(player, site.get())) {
            return;
        }
        sites.replace(site.get(), site.get().withName(trimmed));
        syncSites(level);
    }

    /** Deletes a hologram (owner or op) from the menu. */
    public static void deleteSite(ServerPlayer player, UUID id) {
        BuildSites.get(player.m_284548_()).find(id)
                .ifPresent(site -> removeSite(player, site));
    }

    // --- edit mode -----------------------------------------------------------

    /** Writes an edited hologram back into the saved copy it was made from. */
    public static void saveEdit(ServerPlayer player, UUID copyId, UUID siteId) {
        BlueprintStorage storage = BlueprintStorage.get(player.f_8924_);
        Optional<BlueprintStorage.Entry> copy = storage.find(player.m_20148_(), copyId);
        if (copy.isEmpty()) {
            fail(player, "That copy no longer exists.");
            return;
        }
        // The site may be in any level; the first level that has it decides, and a copy id or
        // permission mismatch ends the call without a message.
        for (ServerLevel level : player.f_8924_.m_129785_()) {
            BuildSites sites = BuildSites.get(level);
            Optional<BuildSites.Site> site = sites.find(siteId);
            if (site.isEmpty()) {
                continue;
            }
            BuildSites.Site s = site.get();
            if (!copyId.equals(s.copyId()) || !canEdit(player, s)) {
                return; // site no longer derives from this copy, or it isn't yours
            }
            // Store the hologram's blueprint at its current rotation.
            storage.replaceBlueprint(player.m_20148_(), copyId,
                    s.blueprint().rotated(s.rotation()));
            // The hologram keeps its own blueprint; only its saved state changes.
            sites.replace(s, s.withSaved());
            player.m_5661_(Component.m_237113_(
                            "Saved the edited hologram into " + copy.get().name() + ".")
                    .m_130940_(ChatFormatting.GREEN), true);
            return;
        }
        fail(player, "That hologram no longer exists.");
    }

    /**
     * Swaps every {@code from} block in the hologram for {@code to} (air means remove them).
     * Only the hologram changes.
     */
    public static void replaceBlock(ServerPlayer player, UUID siteId, Item from, Item to) {
        Optional<BuildSites.Site> site = editableSite(player, siteId);
        if (site.isEmpty()) {
            return;
        }
        // The air item means "remove"; target null then stands for removal rather than an error.
        Block target = to == Items.f_41852_ ? null : Block.m_49814_(to);
        // Non-block items, and items that map to the air block, are rejected so that "replace with
        // air" can only come from the air item itself.
        if (to != Items.f_41852_
                && (target == null || target == Blocks.f_50016_)) {
            fail(player, "That's not a block.");
            return;
        }
        BuildSites.Site s = site.get();
        // The rotation is baked in first; applyEdit then stores the result with rotation 0.
        Blueprint replaced = s.blueprint().rotated(s.rotation()).map(state -> {
            if (state.m_60734_().m_5456_() != from) {
                return state;
            }
            return target == null ? null : Blueprint.convert(state, target);
        });
        // Trimming can shift the origin, carried into applyEdit through the returned shifts.
        Blueprint.Edited edited = replaced.trimmed();
        applyEdit(player, s, edited);
        String fromName = from.m_41466_().getString();
        player.m_5661_(Component.m_237113_(target == null
                ? "Removed all " + fromName + " from " + s.name()
                : "Replaced " + fromName + " with " + to.m_41466_().getString())
                .m_130940_(ChatFormatting.GREEN), true);
    }

    /** Enters edit mode: hands out the edit marker for this hologram. */
    public static void startEdit(ServerPlayer player, UUID siteId) {
        Optional<BuildSites.Site> site = editableSite(player, siteId);
        if (site.isEmpty()) {
            return;
        }
        MarkerItem.removeAll(player);
        giveAndSelect(player, MarkerItem.editMarker(siteId, site.get().name()));
        player.m_213846_(Component.m_237113_(
                        "Editing " + site.get().name() + ": hold a block and right-click to add it"
                        + " to the hologram, left-click a hologram block to remove it. Right-click"
                        + " with the Marker when you're done.")
                .m_130940_(ChatFormatting.AQUA));
    }

    /** Ends the edit session: takes the marker back and tells the player. */
    public static void finishEdit(ServerPlayer player) {
        MarkerItem.removeAll(player);
        player.m_5661_(Component.m_237113_("Done editing.")
                .m_130940_(ChatFormatting.GREEN), true);
    }

    /**
     * Add (held item + hand hit) or remove (the targeted cell) one block of a hologram while in
     * edit mode. Removing outside the volume is a no-op; adding outside grows the box.
     */
    public static void editBlock(ServerPlayer player, UUID siteId, BlockPos target, boolean add,
                                 Direction face, Vec3 hitLocation) {
        // The distance limit is squared, so it allows 12 blocks.
        if (!MarkerItem.hasEditMarker(player, siteId)
                || target.m_123331_(player.m_20183_()) > 12 * 12) {
            return; // not editing this hologram, or too far away
        }
        Optional<BuildSites.Site> found = editableSite(player, siteId);
        if (found.isEmpty()) {
            return;
        }
        BuildSites.Site site = found.get();
        ServerLevel level = player.m_284548_();
        BlockState placed = null;
        if (add) {
            ItemStack held = player.m_21205_();
            if (!(held.m_41720_() instanceof BlockItem blockItem)) {
                return;
            }
            // Falls back to the default state when the target isn't replaceable or no precise
            // state comes back.
            placed = blockItem.m_40614_().m_49966_();
            if (level.m_8055_(target).m_247087_()) {
                // A precise state from the hit face: stuff that needs its neighbour (torches)
                // gets one, and slabs/stairs end up oriented like block placement normally.
                BlockPlaceContext ctx =
                        new BlockPlaceContext(player,
                                InteractionHand.MAIN_HAND, held,
                                new BlockHitResult(
                                        hitLocation, face, target, false));
                BlockState precise = blockItem.m_40614_().m_5573_(ctx);
                if (precise != null) {
                    placed = precise;
                }
            }
        }
        Blueprint rotated = site.blueprint().rotated(site.rotation());
        BlockPos relative = target.m_121996_(site.origin());
        Vec3i size = rotated.size(0);
        boolean inside = relative.m_123341_() >= 0 && relative.m_123342_() >= 0 && relative.m_123343_() >= 0
                && relative.m_123341_() < size.m_123341_() && relative.m_123342_() < size.m_123342_()
                && relative.m_123343_() < size.m_123343_();
        // Removal outside the box is ignored, while adding outside is allowed and grows the box.
        if (!add && !inside) {
            return;
        }
        Blueprint.Edited edited = rotated.with(relative.m_123341_(), relative.m_123342_(), relative.m_123343_(), placed);
        // Both shifts add up: the one from adding outside the box and the one from trimming.
        if (!add) {
            // Removing blocks shrinks the box - drop the air around the remaining ones.
            Blueprint.Edited trimmed = edited.blueprint().trimmed();
            edited = new Blueprint.Edited(trimmed.blueprint(),
                    edited.shiftX() + trimmed.shiftX(), edited.shiftY() + trimmed.shiftY(),
                    edited.shiftZ() + trimmed.shiftZ());
        }
        Vec3i grown = edited.blueprint().size(0);
        int maxSide = Config.MAX_COPY_SIZE.get();
        // The size check runs on the edited result and before applyEdit, so an oversize edit
        // leaves the site unchanged.
        if (grown.m_123341_() > maxSide || grown.m_123342_() > maxSide || grown.m_123343_() > maxSide) {
            fail(player, "The hologram can't be bigger than " + maxSide + " blocks per side.");
            return;
        }
        applyEdit(player, site, edited);
        // In this branch placed is never null, because a non-block item returned earlier.
        if (add) {
            level.m_5594_(null, target,
                    placed.m_60827_().m_56777_(), SoundSource.BLOCKS, 0.5f, 1.4f);
        } else {
            level.m_5594_(null, target,
                    SoundEvents.f_12019_, SoundSource.BLOCKS, 0.5f, 0.6f);
        }
    }

    /** Re-syncs an edited hologram, shifting its origin after the edit and resetting progress. */
    private static void applyEdit(ServerPlayer player, BuildSites.Site site,
                                   Blueprint.Edited edited) {
        ServerLevel level = player.m_284548_();
        BuildSites sites = BuildSites.get(level);
        // The old count is no longer comparable - drop it.
        LAST_PROGRESS.remove(site.id());
        // Deleting the site also takes the marker back, since it would point at a missing
        // hologram.
        if (edited.blueprint().blockCount() == 0) {
            // No blocks left - a blueprint must have some, so remove the hologram.
            sites.remove(site);
            MarkerItem.removeAll(player);
            syncSites(level);
            player.m_213846_(Component.m_237113_(
                            site.name() + " has no blocks left, so it was removed.")
                    .m_130940_(ChatFormatting.YELLOW));
            return;
        }
        // Shifting by the edit's offsets keeps untouched blocks where they were in the world: a
        // shift of (-1, 0, 0) moves the origin from x = 10 to x = 9.
        BlockPos origin = site.origin().m_7918_(
                edited.shiftX(), edited.shiftY(), edited.shiftZ());
        // The edit lives on the site alone - saving it into the copy is an explicit SAVE step.
        sites.replace(site, site.withBlueprint(origin, 0, edited.blueprint()));
        syncSites(level);
    }

    // --- worker assignment ---------------------------------------------------

    /** ASSIGN WORKERS button: give this hologram to the next worker the player right-clicks. */
    public static void startAssign(ServerPlayer player, UUID siteId) {
        if (!Workers.isLoaded()) {
            return;
        }
        Optional<BuildSites.Site> site = BuildSites.get(player.m_284548_()).find(siteId);
        if (site.isEmpty() || !canEdit(player, site.get())) {
            return;
        }
        MarkerItem.removeAll(player);
        giveAndSelect(player, MarkerItem.assignMarker(siteId, site.get().name()));
        player.m_213846_(Component.m_237113_(
                        "Right-click one of your Builder workers to give it "
                        + site.get().name() + ".")
                .m_130940_(ChatFormatting.AQUA));
    }

    /** The assigner entity-clicked: send that worker to the hologram. */
    public static void assignWorker(ServerPlayer player, UUID siteId, int entityId) {
        // The held marker must name this site, so a click with another or stale marker does
        // nothing.
        if (!Workers.isLoaded()
                || !siteId.equals(MarkerItem.getSiteId(player.m_21205_()))) {
            return;
        }
        ServerLevel level = player.m_284548_();
        Optional<BuildSites.Site> site = BuildSites.get(level).find(siteId);
        if (site.isEmpty()) {
            // The hologram is gone: drop the assigner.
            fail(player, "That hologram no longer exists.");
            player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            return;
        }
        Entity target = level.m_6815_(entityId);
        // The squared limit allows 10 blocks.
        if (target == null || target.m_20280_(player) > 10 * 10
                || !WorkersIntegration.isWorker(target)) {
            fail(player, "Right-click one of your workers.");
            return;
        }
        WorkersIntegration.Result result =
                WorkersIntegration.assign(player, target, site.get());
        // On failure the assigner stays in hand, so the player can try another worker.
        if (!result.success()) {
            fail(player, result.message());
            return;
        }
        // Done with the assigner.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_12509_,
                SoundSource.NEUTRAL, 1.0f, 1.0f);
        player.m_213846_(Component.m_237113_(result.message() + ".")
                .m_130940_(ChatFormatting.GREEN));
    }

    // --- hologram management -----------------------------------------------

    @Nullable
    private static String cleanName(String raw) {
        // Trimming runs before the length cut, so spaces at either end don't count toward the 32
        // characters. A null input throws.
        String name = raw.strip();
        if (name.length() > MAX_NAME_LENGTH) {
            name = name.substring(0, MAX_NAME_LENGTH);
        }
        return name.isEmpty() ? null : name;
    }

    // --- placement confirmation --------------------------------------------

    /**
     * The player confirmed the ghost: place a hologram, or build it instantly out of the
     * player's own inventory if they hold everything it needs.
     */
    public static void confirmPlacement(ServerPlayer player, UUID blueprintId,
                                        BlockPos origin, int rotation) {
        ItemStack held = player.m_21205_();
        // The held marker must carry this blueprint id, so requests from a swapped or used-up
        // marker are dropped.
        if (!blueprintId.equals(MarkerItem.getBlueprintId(held))) {
            return; // stale request
        }
        var entry = BlueprintStorage.get(player.f_8924_).find(player.m_20148_(), blueprintId);
        if (entry.isEmpty()) {
            fail(player, "That copy no longer exists.");
            return;
        }
        if (origin.m_123331_(player.m_20183_()) > MAX_PLACE_DISTANCE * MAX_PLACE_DISTANCE) {
            fail(player, "Too far away.");
            return;
        }
        ServerLevel level = player.m_284548_();
        // The copy's id travels with the site.
        BuildSites.Site site = new BuildSites.Site(UUID.randomUUID(), player.m_20148_(),
                entry.get().name(), origin.m_7949_(), rotation & 3, entry.get().blueprint(),
                entry.get().id());

        // Instant build: the whole hologram is built right away if the inventory holds every block.
        Map<Item, Integer> missing =
                new LinkedHashMap<>();
        // A successful instant build never registers a site, so no hologram is left behind.
        if (tryInstantBuild(player, level, site, missing)) {
            player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            level.m_5594_(null, origin, SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0f,
                    1.0f);
            player.m_213846_(Component.m_237113_(
                            "Built " + site.name() + " instantly with the materials in your inventory!")
                    .m_130940_(ChatFormatting.GOLD));
            return;
        }

        BuildSites.get(level).add(site);
        // The marker is used up after placing.
        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        syncSites(level);
        level.m_5594_(null, origin, SoundEvents.f_11669_, SoundSource.PLAYERS, 0.5f, 1.2f);
        player.m_213846_(Component.m_237113_(
                        "Hologram placed! Start building - blocks you place correctly disappear from it.")
                .m_130940_(ChatFormatting.GREEN));
        // Filled only on a material shortfall; an empty map can also mean the area was blocked,
        // unloaded or already built.
        if (!missing.isEmpty()) {
            player.m_213846_(Component.m_237113_("To build it instantly you'd also need: "
                            + describe(missing, 6))
                    .m_130940_(ChatFormatting.GRAY));
        }
    }

    /**
     * Tries to place the whole blueprint right now using items from the player's inventory.
     * Builds fully or not at all - on a shortfall {@code missing} holds what is lacking; if the
     * area isn't loaded, something blocks the build volume, the player may not build there or
     * nothing needs placing, missing stays empty.
     */
    private static boolean tryInstantBuild(ServerPlayer player, ServerLevel level,
                                           BuildSites.Site site,
                                           Map<Item, Integer> missing) {
        if (!level.m_46832_(site.origin(), site.max())) {
            return false;
        }
        List<BlockPos> spots = new ArrayList<>();
        List<BlockState> states = new ArrayList<>();
        Map<Item, Integer> need = new LinkedHashMap<>();
        boolean[] blocked = {false};
        // Any blocked cell sets the flag but the walk goes on; the flag lives in an array because
        // a lambda can't assign a local.
        site.blueprint().forEach(site.rotation(), (dx, dy, dz, state) -> {
            if (!Blueprint.isBuildable(state)) {
                return;
            }
            BlockPos pos = site.origin().m_7918_(dx, dy, dz);
            BlockState existing = level.m_8055_(pos);
            // Only the block type is compared, so a cell with the right block in a different state
            // counts as built.
            if (existing.m_60734_() == state.m_60734_()) {
                return; // already built
            }
            // Reads as (neither air nor replaceable) or no build permission here; either one
            // blocks the whole instant build.
            if (!existing.m_60795_() && !existing.m_247087_() || !level.m_7966_(player, pos)) {
                blocked[0] = true; // something that can't be replaced is in the way, or the player may not build here
                return;
            }
            spots.add(pos);
            states.add(state);
            int amount = Blueprint.itemCount(state);
            // Cells needing no items are still placed, just not charged.
            if (amount > 0) {
                need.merge(state.m_60734_().m_5456_(), amount, Integer::sum);
            }
        });
        // Nothing to place also returns false, so an already finished area becomes a hologram
        // instead.
        if (blocked[0] || spots.isEmpty()) {
            return false;
        }
        Inventory inv = player.m_150109_();
        // First pass only counts, so nothing is taken unless every item is present in full; on a
        // shortfall the inventory is left untouched.
        need.forEach((item, amount) -> {
            int have = 0;
            for (int i = 0; i < inv.m_6643_(); i++) {
                ItemStack s = inv.m_8020_(i);
                // Spending uses the same tag filter as counting, so the amounts taken always match
                // the amounts counted.
                if (s.m_150930_(item) && !s.m_41782_()) { // plain items only, no tagged copies
                    have += s.m_41613_();
                }
            }
            if (have < amount) {
                missing.put(item, amount - have);
            }
        });
        if (!missing.isEmpty()) {
            return false;
        }
        // Enough everywhere - now it's safe to spend them.
        if (!player.m_150110_().f_35937_) {
            need.forEach((item, amount) -> {
                int left = amount;
                for (int i = 0; i < inv.m_6643_() && left > 0; i++) {
                    ItemStack s = inv.m_8020_(i);
                    if (s.m_150930_(item) && !s.m_41782_()) {
                        int take = Math.min(left, s.m_41613_());
                        s.m_41774_(take);
                        left -= take;
                    }
                }
            });
            inv.m_6596_();
        }
        // Lowest layers first, like a real build.
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < spots.size(); i++) order.add(i);
        order.sort(Comparator.comparingInt(i -> spots.get(i).m_123342_()));
        for (int i : order) {
            level.m_7731_(spots.get(i), states.get(i), 18);
        }
        return true;
    }

    /**
     * Keeps the map's insertion order: with 8 entries and max 6 it lists six and ends with " and 2
     * more".
     */
    private static String describe(Map<Item, Integer> items,
                                   int max) {
        List<String> parts = new ArrayList<>();
        items.forEach((item, amount) ->
                parts.add(amount + "x " + item.m_41466_().getString()));
        String text = String.join(", ", parts.subList(0, Math.min(max, parts.size())));
        return parts.size() > max ? text + " and " + (parts.size() - max) + " more" : text;
    }

    /** Removes the hologram closest to the player, if one is within range. */
    public static void removeNearestSite(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        BuildSites sites = BuildSites.get(level);
        Vec3 eye = player.m_20182_();
        BuildSites.Site nearest = null;
        // Starting at the squared range with <= means a site exactly 24 blocks away still counts,
        // and on a tie the later site wins.
        double best = REMOVE_RANGE * REMOVE_RANGE;
        for (BuildSites.Site site : sites.all()) {
            double d = distanceSqr(site.box(), eye);
            if (d <= best) {
                best = d;
                nearest = site;
            }
        }
        if (nearest == null) {
            fail(player, "No hologram nearby.");
            return;
        }
        removeSite(player, nearest);
    }

    /**
     * The permission check is here so both menu deletes and nearest-site removal go through it.
     */
    private static void removeSite(ServerPlayer player, BuildSites.Site site) {
        if (!canEdit(player, site)) {
            fail(player, "That hologram belongs to someone else.");
            return;
        }
        ServerLevel level = player.m_284548_();
        BuildSites.get(level).remove(site);
        syncSites(level);
        player.m_213846_(Component.m_237113_("Removed hologram " + site.name() + ".")
                .m_130940_(ChatFormatting.YELLOW));
    }

    /** A site the player may edit: their own, or any site for an op. */
    private static Optional<BuildSites.Site> editableSite(ServerPlayer player, UUID id) {
        // An absent site returns empty without a message; only a site owned by someone else gets
        // one.
        Optional<BuildSites.Site> site = BuildSites.get(player.m_284548_()).find(id);
        if (site.isPresent() && !canEdit(player, site.get())) {
            fail(player, "That hologram belongs to someone else.");
            return Optional.empty();
        }
        return site;
    }

    /** Owner, or any op. */
    private static boolean canEdit(ServerPlayer player, BuildSites.Site site) {
        return site.owner().equals(player.m_20148_()) || player.m_20310_(2);
    }

    // --- server -> client sync ---------------------------------------------

    /** Broadcasts the current hologram list to every player in the level. */
    public static void syncSites(ServerLevel level) {
        // Every player in the level gets the list, not only the owner.
        ModNetwork.sendToLevel(level, new Packets.SyncSites(BuildSites.get(level).all()));
        if (Workers.isLoaded()) {
            WorkersIntegration.notifyChanged(level.m_7654_());
        }
    }

    /** Sends the hologram list of the player's current level to that player. */
    public static void syncSitesTo(ServerPlayer player) {
        ModNetwork.sendTo(player,
                new Packets.SyncSites(BuildSites.get(player.m_284548_()).all()));
    }

    // --- helpers -----------------------------------------------------------

    /** Puts {@code stack} into a free hotbar slot (the selected one if free) and selects it. */
    private static void giveAndSelect(ServerPlayer player, ItemStack stack) {
        Inventory inv = player.m_150109_();
        // selected slot if empty, else first free hotbar slot, else free main inventory
        int target = inv.m_8020_(inv.f_35977_).m_41619_() ? inv.f_35977_ : -1;
        for (int i = 0; target < 0 && i < Inventory.m_36059_(); i++) {
            if (inv.m_8020_(i).m_41619_()) {
                target = i;
            }
        }
        if (target >= 0) {
            inv.m_6836_(target, stack);
            inv.f_35977_ = target;
            // The server changed the selected slot itself, so the client is told which slot to
            // select.
            player.f_8906_.m_9829_(
                    new ClientboundSetCarriedItemPacket(target));
        } else if (!inv.m_36054_(stack)) {
            player.m_36176_(stack, false); // inventory full: drop at the player's feet
        }
    }

    /**
     * Squared distance from the point to the nearest face of the box; zero when the point is
     * inside.
     */
    private static double distanceSqr(AABB box, Vec3 point) {
        double dx = Math.max(0, Math.max(box.f_82288_ - point.f_82479_, point.f_82479_ - box.f_82291_));
        double dy = Math.max(0, Math.max(box.f_82289_ - point.f_82480_, point.f_82480_ - box.f_82292_));
        double dz = Math.max(0, Math.max(box.f_82290_ - point.f_82481_, point.f_82481_ - box.f_82293_));
        return dx * dx + dy * dy + dz * dz;
    }

    private static void fail(ServerPlayer player, String message) {
        player.m_5661_(
                Component.m_237113_(message).m_130940_(ChatFormatting.RED), true);
    }
}
