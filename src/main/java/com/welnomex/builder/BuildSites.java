/*
 * Stores placed hologram sites for a server level as saved data and converts them to and from tags
 * and network buffers. Each Site is an immutable record: a change builds a new record through
 * withName, withBlueprint or withSaved, and the caller swaps it in with replace, which finds the
 * old record by record equality, so it must be equal in every component to the stored one. add,
 * and any remove or replace that changes the list, call m_77762_. m_7176_ writes the list under
 * "Sites" and load rebuilds it in the same order. findAnywhere calls get for each level in
 * m_129785_ and returns the first match.
 */
package com.welnomex.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.Nullable;

/** The server stores hologram preview/build sites. */
public class BuildSites extends SavedData {
    /**
     * Key under which get looks up this data in the level's m_8895_ storage.
     */
    private static final String NAME = "builderholograms_sites";

    /** A placed preview; {@code copyId} is an optional linked id. */
    public record Site(UUID id, UUID owner, String name,
                       BlockPos origin, int rotation, Blueprint blueprint,
                       int version, @Nullable UUID copyId, boolean edited) {

        /**
         * Shorthand for a new site: version starts at 0 and edited at false.
         */
        public Site(UUID id, UUID owner, String name,
                    BlockPos origin, int rotation, Blueprint blueprint, @Nullable UUID copyId) {
            this(id, owner, name, origin, rotation, blueprint, 0, copyId, false);
        }

        /**
         * Size after rotation through Blueprint.size; max and box both build on it.
         */
        public Vec3i size()   { return blueprint.size(rotation); }
        /** The corner opposite {@link #origin()}. */
        public BlockPos max() { var s = size(); return origin.m_7918_(s.m_123341_() - 1, s.m_123342_() - 1, s.m_123343_() - 1); }
        /**
         * Unlike max, this adds the full size to each component, so the box reaches one past max;
         * for size (3,2,4), max is origin plus (2,1,3) while the box's far corner is origin plus
         * (3,2,4).
         */
        public AABB box()     { var s = size(); return new AABB(origin.m_123341_(), origin.m_123342_(), origin.m_123343_(),
                origin.m_123341_() + s.m_123341_(), origin.m_123342_() + s.m_123342_(), origin.m_123343_() + s.m_123343_()); }

        /** Buildable blocks the world doesn't match yet. */
        public int remaining(BlockGetter level) {
            // One-element array because the lambda cannot assign to a local variable.
            int[] count = {0};
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
            blueprint.forEach(rotation, (x, y, z, state) -> {
                // Entries Blueprint.isBuildable rejects are never counted.
                if (!Blueprint.isBuildable(state)) return;
                pos.m_122178_(origin.m_123341_() + x, origin.m_123342_() + y, origin.m_123343_() + z);
                // Only the m_60734_ of the world state and of the blueprint state are compared;
                // other differences between the two states are not counted.
                if (level.m_8055_(pos).m_60734_() != state.m_60734_()) count[0]++;
            });
            return count[0];
        }

        /** Renames bump the version. */
        public Site withName(String newName) {
            // Keeps edited as it was; only the version rises, e.g. from 3 to 4.
            return new Site(id, owner, newName, origin, rotation, blueprint, version + 1, copyId, edited);
        }

        public Site withBlueprint(BlockPos newOrigin, int newRotation, Blueprint newBlueprint) {
            // Moving, rotating or swapping the blueprint bumps the version and sets edited to true
            // until withSaved clears it.
            return new Site(id, owner, name, newOrigin, newRotation, newBlueprint, version + 1, copyId, true);
        }

        public Site withSaved() {
            // Clears edited without bumping the version.
            return new Site(id, owner, name, origin, rotation, blueprint, version, copyId, false);
        }

        /** Source id for this site's hologram. */
        public String sourceId() { return "builderholograms:" + id; }

        /**
         * Field order must match read exactly; copyId is preceded by a boolean so read knows
         * whether an id follows.
         */
        public void write(FriendlyByteBuf buf) {
            buf.m_130077_(id); buf.m_130077_(owner); buf.m_130070_(name);
            buf.m_130064_(origin); buf.m_130130_(rotation);
            blueprint.write(buf);
            buf.m_130130_(version);
            buf.writeBoolean(copyId != null); if (copyId != null) buf.m_130077_(copyId);
            buf.writeBoolean(edited);
        }

        public static Site read(FriendlyByteBuf buf) {
            // Java evaluates these arguments left to right, so the reads follow the order write
            // used.
            return new Site(buf.m_130259_(), buf.m_130259_(), buf.m_130277_(),
                    buf.m_130135_(), buf.m_130242_(), Blueprint.read(buf), buf.m_130242_(),
                    buf.readBoolean() ? buf.m_130259_() : null,
                    buf.readBoolean());
        }

        @Nullable public UUID copyId() { return copyId; }
    }

    /**
     * Insertion-ordered; add does not check for an existing id, so find returns the first site
     * with a matching id.
     */
    private final List<Site> sites = new ArrayList<>();

    public static BuildSites get(ServerLevel level) {
        return level.m_8895_().m_164861_(BuildSites::load, BuildSites::new, NAME);
    }

    public List<Site> all() { return Collections.unmodifiableList(sites); }

    public void add(Site site) { sites.add(site); m_77762_(); }

    public void remove(Site site) {
        // Matching is by record equality, so a site changed since it was read no longer matches,
        // and m_77762_ runs only when something was removed.
        if (sites.remove(site)) m_77762_();
    }

    public Optional<Site> find(UUID id) {
        return sites.stream().filter(s -> s.id().equals(id)).findFirst();
    }

    /** Searches the sites of every dimension for the id. */
    public static Optional<Site> findAnywhere(MinecraftServer server, UUID id) {
        for (ServerLevel level : server.m_129785_()) {
            Optional<Site> site = get(level).find(id);
            if (site.isPresent()) return site;
        }
        return Optional.empty();
    }

    public void replace(Site oldSite, Site newSite) {
        int index = sites.indexOf(oldSite);
        // An outdated or missing oldSite makes replace do nothing: newSite is dropped and nothing
        // is marked changed.
        if (index < 0) return;
        // Setting in place keeps the site at its position in the list.
        sites.set(index, newSite);
        m_77762_();
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Site s : sites) {
            CompoundTag c = new CompoundTag();
            c.m_128362_("Id", s.id()); c.m_128362_("Owner", s.owner()); c.m_128359_("Name", s.name());
            c.m_128365_("Origin", NbtUtils.m_129224_(s.origin())); c.m_128405_("Rotation", s.rotation());
            c.m_128365_("Blueprint", s.blueprint().save());
            c.m_128405_("Version", s.version());
            // Copy is left out for a null id so load can test for the key.
            if (s.copyId() != null) c.m_128362_("Copy", s.copyId());
            c.m_128379_("Edited", s.edited());
            list.add(c);
        }
        tag.m_128365_("Sites", list);
        return tag;
    }

    private static BuildSites load(CompoundTag tag) {
        BuildSites data = new BuildSites();
        for (Tag t : tag.m_128437_("Sites", 10)) { // 10 = compound tag type
            CompoundTag c = (CompoundTag) t;
            // Reads the keys m_7176_ wrote; Copy is read only when present, otherwise null.
            data.sites.add(new Site(c.m_128342_("Id"), c.m_128342_("Owner"), c.m_128461_("Name"),
                    NbtUtils.m_129239_(c.m_128469_("Origin")), c.m_128451_("Rotation"),
                    Blueprint.load(c.m_128469_("Blueprint")), c.m_128451_("Version"),
                    c.m_128403_("Copy") ? c.m_128342_("Copy") : null,
                    c.m_128471_("Edited")));
        }
        return data;
    }
}
