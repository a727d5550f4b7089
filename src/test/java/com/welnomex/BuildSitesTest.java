/*
 * Checks the Site record kept by BuildSites. One case adds two sites, quits and compares every
 * field after a reboot on the same directory; the other follows version and the edited flag
 * through the with-methods.
 */
package com.welnomex;

import static com.welnomex.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import com.welnomex.builder.Blueprint;
import com.welnomex.builder.BuildSites;
import com.welnomex.builder.BuildSites.Site;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** BuildSites: a site keeps every field across a restart; renames and edits bump its version. */
class BuildSitesTest {

    /**
     * The site list held for that game's overworld.
     */
    static BuildSites sites(Game game) {
        return BuildSites.get(game.main.server().m_129783_());
    }

    static Blueprint wall(Game game) {
        return capture(game, 5, 1, 5, 6, 2, 5, "setblock 5 1 5 stone", "setblock 6 2 5 oak_stairs[facing=south]");
    }

    @Test
    void aSiteKeepsEveryFieldAcrossARestart(@TempDir Path dir) {
        Game game = new Game(dir, false);
        Blueprint b = wall(game);
        // The fullest case: a non-ASCII name, a negative origin, rotation 3 and a copy id, after
        // one rename and one edit.
        Site edited = new Site(UUID.randomUUID(), Main.PLAYER_ID, "Tower", new BlockPos(1, 1, 1), 0, b, UUID.randomUUID())
                .withName("Tower ✓").withBlueprint(new BlockPos(-20, 3, -7), 3, b);
        // The plain case: a different owner, a null copy id and no edits.
        Site plain = new Site(UUID.randomUUID(), UUID.randomUUID(), "Shed", new BlockPos(5, 1, 5), 1, b, null);
        sites(game).add(edited);
        sites(game).add(plain);
        game.run("quit");

        Game again = new Game(dir, false);
        // Compared as lists, so all() must return the sites in the order they were added.
        assertEquals(List.of(fields(edited), fields(plain)), sites(again).all().stream().map(Fixtures::fields).toList());
    }

    @Test
    void renamesAndEditsBumpTheVersionSavingDoesNot(@TempDir Path dir) {
        Blueprint b = wall(new Game(dir, false));
        Site site = new Site(UUID.randomUUID(), Main.PLAYER_ID, "A", new BlockPos(1, 1, 1), 0, b, UUID.randomUUID());
        Site renamed = site.withName("B");
        // Renaming gives version 1 without marking the site edited.
        assertEquals(List.of("B", 1, false), List.of(renamed.name(), renamed.version(), renamed.edited()));
        Site edited = renamed.withBlueprint(new BlockPos(2, 1, 1), 1, b);
        // The blueprint edit takes version 1 to 2 and marks it edited; saving then clears the mark
        // but keeps 2.
        assertEquals(List.of(2, true), List.of(edited.version(), edited.edited()));
        Site saved = edited.withSaved();
        assertEquals(List.of(2, false), List.of(saved.version(), saved.edited()));
    }
}
