/*
 * Measures SiteProgress for a site over an eight-block row captured at boot. It does so once with
 * part of the row placed in the world, and once with the site too far from every player to be
 * checked.
 */
package com.welnomex;

import static com.welnomex.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import com.welnomex.builder.Blueprint;
import com.welnomex.builder.BuildSites.Site;
import com.welnomex.builder.SiteProgress;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** SiteProgress: what a site counts as built, and how its materials are ordered. */
class SiteProgressTest {

    static Game game;
    /** A row of 2 bricks, 3 stone, 2 oak planks and 1 glass, in that order along x. */
    static Blueprint row;

    @BeforeAll
    static void boot(@TempDir Path dir) {
        game = new Game(dir, false);
        row = capture(game, 100, 1, 100, 107, 1, 100, "fill 100 1 100 101 1 100 bricks", "fill 102 1 100 104 1 100 stone",
                "fill 105 1 100 106 1 100 oak_planks", "setblock 107 1 100 glass");
    }

    static SiteProgress progress(BlockPos origin) {
        Site site = new Site(UUID.randomUUID(), Main.PLAYER_ID, "Row", origin, 0, row, null);
        return SiteProgress.of(game.main.server().m_129783_(), site);
    }

    static String materials(SiteProgress p) {
        return p.materials().stream().map(m -> path(m.item()) + " " + m.built() + "/" + m.needed()).toList().toString();
    }

    @Test
    void countsPlacedBlocksUnfinishedFirstMostMissingFirst() {
        // At origin 0,1,5 both bricks and one of the two oak planks are in place, so built is 3 of
        // 8 and percent is 37, as 300 / 8 = 37.5 is cut down.
        game.run("fill 0 1 5 1 1 5 bricks", "setblock 5 1 5 oak_planks");
        SiteProgress p = progress(new BlockPos(0, 1, 5));
        assertEquals(List.of(true, 3, 8, 37), List.of(p.known(), p.built(), p.total(), p.percent()));
        // Unfinished materials come first, with stone (3 missing) ahead of those missing 1; the
        // finished bricks come last.
        assertEquals("[stone 0/3, glass 0/1, oak_planks 1/2, bricks 2/2]", materials(p));
    }

    @Test
    void aSiteFarFromEveryPlayerListsOnlyTheBlueprintsMaterials() {
        SiteProgress p = progress(new BlockPos(10000, 1, 10000));
        assertEquals(List.of(false, 0, 0), List.of(p.known(), p.built(), p.total()));
        // With nothing known, the list follows the amount needed, largest first.
        assertEquals("[stone 0/3, bricks 0/2, oak_planks 0/2, glass 0/1]", materials(p));
    }
}
