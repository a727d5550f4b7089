/*
 * Builds the four Marker kinds once over a shared game. It then checks their displayed names and
 * which ones shine, and checks that findEditSite and removeAll work on a real player's inventory.
 */
package com.welnomex;

import static org.junit.jupiter.api.Assertions.*;

import com.welnomex.builder.MarkerItem;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Marker's modes: each is named and shiny by its mode; edit Markers are found and all Markers taken back. */
class MarkerItemTest {

    static Game game;
    /**
     * One site id is shared by the paste, assign and edit Markers, so only the mode differs
     * between them.
     */
    static final UUID ID = UUID.randomUUID();
    /** A copy, paste, assign and edit Marker, in that order. */
    static List<ItemStack> markers;

    @BeforeAll
    static void boot(@TempDir Path dir) {
        game = new Game(dir, false);
        markers = List.of(MarkerItem.copyMarker(), MarkerItem.pasteMarker(ID, "Tower"),
                MarkerItem.assignMarker(ID, "Tower"), MarkerItem.editMarker(ID, "Tower"));
    }

    @Test
    void namesComeFromTheLangFileAndOnlyCarryingMarkersShine() {
        assertEquals(List.of("Marker (Copy)", "Marker (Paste: Tower)", "Marker (Assign: Tower)", "Marker (Edit: Tower)"),
                markers.stream().map(s -> s.m_41720_().m_7626_(s).getString()).toList());
        // Only the copy Marker, which carries no site, is false here.
        assertEquals(List.of(false, true, true, true), markers.stream().map(s -> s.m_41720_().m_5812_(s)).toList());
    }

    @Test
    void findsTheEditMarkerAnywhereAndRemoveAllTakesEveryMarker() {
        Player player = game.main.player();
        Inventory inv = player.m_150109_();
        UUID edited = UUID.randomUUID();
        // The edit Marker goes at index 20, past an assign Marker at 0 and a Builder at 1, and a
        // copy Marker sits at 35, so the search has to reach well beyond the first slots.
        inv.m_6836_(0, MarkerItem.assignMarker(UUID.randomUUID(), "A"));
        inv.m_6836_(1, new ItemStack(ModItems.BUILDER.get()));
        inv.m_6836_(20, MarkerItem.editMarker(edited, "E"));
        inv.m_6836_(35, MarkerItem.copyMarker());
        assertEquals(edited, MarkerItem.findEditSite(player));
        MarkerItem.removeAll(player);
        assertNull(MarkerItem.findEditSite(player));
        // After removeAll, the Builder is the only non-empty stack left, so every Marker mode was
        // taken, not just edit Markers.
        assertEquals(List.of(ModItems.BUILDER.get()), inv.items.stream().filter(s -> !s.m_41619_()).map(ItemStack::m_41720_).toList());
    }
}
