/*
 * Computes a site's build progress from the world and carries it over the network. of counts
 * matching blocks when the site's area passes m_46832_, and otherwise falls back to the
 * blueprint's own material counts with known false. write and read encode the same fields in the
 * same order.
 */
package com.welnomex.builder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** Build progress of a site and its material counts, for sending over the network. */
public record SiteProgress(boolean known, int built, int total, List<SiteProgress.Material> materials) {

    /**
     * Shared value with known false, zero counts and no materials.
     */
    public static final SiteProgress UNKNOWN = new SiteProgress(false, 0, 0, List.of());

    /** With the site's chunks loaded, counts placed blocks; otherwise lists only the blueprint's materials. */
    public static SiteProgress of(Level level, BuildSites.Site site) {
        // When the area check fails no world blocks are read; each material gets built 0 and the
        // list is ordered by needed, largest first, through the negated key.
        if (!level.m_46832_(site.origin(), site.max())) {
            List<Material> needed = new ArrayList<>();
            site.blueprint().materials().forEach((item, count) -> needed.add(new Material(item, count, 0)));
            needed.sort(Comparator.comparing(m -> -m.needed()));
            return new SiteProgress(false, 0, 0, needed);
        }

        final int[] counts = {0, 0}; // total, built
        Map<Item, int[]> perItem = new LinkedHashMap<>(); // item -> {needed, built}
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        BlockPos origin = site.origin();
        site.blueprint().forEach(site.rotation(), (x, y, z, state) -> {
            if (!Blueprint.isBuildable(state)) return;
            pos.m_122178_(origin.m_123341_() + x, origin.m_123342_() + y, origin.m_123343_() + z);
            // Compared by m_60734_ only, as in Site.remaining.
            boolean placed = level.m_8055_(pos).m_60734_() == state.m_60734_();
            // Every buildable entry adds to total, even one whose itemCount is 0 and so gets no
            // material row.
            counts[0]++;
            if (placed) counts[1]++;
            int items = Blueprint.itemCount(state);
            if (items > 0) {
                // Rows are keyed by the item from m_5456_, so states sharing one m_60734_ share
                // one row.
                int[] entry = perItem.computeIfAbsent(state.m_60734_().m_5456_(), i -> new int[2]);
                entry[0] += items;
                if (placed) entry[1] += items;
            }
        });

        List<Material> materials = new ArrayList<>();
        perItem.forEach((item, entry) -> materials.add(new Material(item, entry[0], entry[1])));
        // Unfinished materials come first (false sorts before true), then the most still missing,
        // then by name; needed 10 built 4 comes before needed 5 built 0.
        materials.sort(Comparator.comparing(Material::done)
                .thenComparing(m -> -(m.needed() - m.built()))
                .thenComparing(m -> m.item().m_41466_().getString()));
        return new SiteProgress(true, counts[1], counts[0], materials);
    }

    public int percent() {
        // An empty total reads as 100; otherwise it rounds down, so 2 of 3 gives 66.
        return total == 0 ? 100 : (int) Math.floor(built * 100.0D / total);
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeBoolean(known);
        buf.m_130130_(built); buf.m_130130_(total);
        // Items go by registry id; read must follow the same known, built, total, list order.
        buf.m_236828_(materials, (b, m) -> {
            b.m_236818_(BuiltInRegistries.f_257033_, m.item());
            b.m_130130_(m.needed()); b.m_130130_(m.built());
        });
    }

    public static SiteProgress read(FriendlyByteBuf buf) {
        return new SiteProgress(buf.readBoolean(), buf.m_130242_(), buf.m_130242_(),
                buf.m_236845_(b -> new Material(b.m_236816_(BuiltInRegistries.f_257033_), b.m_130242_(), b.m_130242_())));
    }

    public record Material(Item item, int needed, int built) {
        /**
         * A material needing 0 counts as done.
         */
        public boolean done() { return built >= needed; }
    }
}
