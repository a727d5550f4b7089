/*
 * Exercises the plan provider the mod registers with Workers, through the WorkersApi calls that
 * Workers makes. findPlan matches a label and box to a site and then gets its plan. planChanged
 * asks again for each worker's held plan. Sites are added straight to each level's BuildSites, all
 * sharing one two-block blueprint.
 */
package com.welnomex;

import static com.welnomex.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.workersmod.api.WorkersApi;
import com.welnomex.builder.Blueprint;
import com.welnomex.builder.BuildSites;
import com.welnomex.builder.BuildSites.Site;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The plan provider Workers asks: get by "builderholograms:<site id>", match by name and area. */
class WorkersIntegrationTest {

    static Game game;
    static MinecraftServer server;
    static ServerPlayer player;
    /** 2 x 1 x 3: north-facing stairs at 0,0,0 and stone at 1,0,2. */
    static Blueprint b;

    @BeforeAll
    static void boot(@TempDir Path dir) {
        game = new Game(dir, true);
        server = game.main.server();
        player = game.main.player();
        b = capture(game, 60, 1, 60, 61, 1, 62, "setblock 60 1 60 oak_stairs[facing=north]", "setblock 61 1 62 stone");
    }

    static Site add(Level level, String name, BlockPos origin, int rotation) {
        Site site = new Site(UUID.randomUUID(), player.m_20148_(), name, origin, rotation, b, null);
        BuildSites.get((ServerLevel) level).add(site);
        return site;
    }

    /**
     * Gives null when no registered provider matches the label and box.
     */
    static WorkersApi.Plan find(String label, int x1, int y1, int z1, int x2, int y2, int z2) {
        return WorkersApi.findPlan(server, label, new BlockPos(x1, y1, z1), new BlockPos(x2, y2, z2));
    }

    /** A worker of the player's holding a plan of that source id. */
    static WorkersApi.Worker worker(String sourceId) {
        WorkersApi.Worker w = new WorkersApi.Worker(player.m_284548_(), player);
        player.m_284548_().addFreshEntity(w);
        WorkersApi.addBuildPlan(w, player, "plan", List.of(), sourceId, -1);
        return w;
    }

    @Test
    void getAnswersTheSitesPlanAtItsWorldPositionsAndNullForABadId() {
        Site site = add(player.m_284548_(), "Tower", new BlockPos(10, 1, 5), 1);
        // After one replace, even with the same name, the plan reports version 1.
        BuildSites.get(player.m_284548_()).replace(site, site.withName("Tower"));
        WorkersApi.Plan plan = find("Tower", 10, 1, 5, 10, 1, 5);
        assertEquals(List.of("Tower", 1), List.of(plan.name(), plan.version()));
        // Rotation 1 turns the 2 x 3 footprint so that a cell at x,z lands at 2 - z,x from the
        // origin. Stone at 1,0,2 goes to 10,1,6, the stairs at 0,0,0 go to 12,1,5, and the stairs'
        // facing turns from north to east.
        assertEquals(List.of("10,1,6 stone", "12,1,5 oak_stairs[facing=east]"), plan.blocks().get().stream()
                .map(p -> p.pos().m_123341_() + "," + p.pos().m_123342_() + "," + p.pos().m_123343_() + " " + name(p.state()))
                .sorted().toList());

        WorkersApi.Worker good = worker(site.sourceId()), bad = worker("builderholograms:not-a-uuid"),
                gone = worker("builderholograms:" + UUID.randomUUID());
        // A malformed id and an unknown site both give no plan, which clears those workers' source
        // ids. The good worker's version -1 differs from the plan's, so it loads the plan's
        // blocks.
        WorkersApi.planChanged(server);
        assertEquals(site.sourceId(), good.sourceId());
        assertTrue(good.building());
        assertNull(bad.sourceId());
        assertNull(gone.sourceId());
    }

    @Test
    void matchNeedsTheNameAndAnAreaOverlappingTheBoxInAnyLevel() {
        add(player.m_284548_(), "Barn", new BlockPos(20, 1, 5), 0);
        add(server.getLevel(Level.NETHER), "Cellar", new BlockPos(0, 40, 0), 0);
        // Barn covers x 20 to 21, y 1, z 5 to 7. A box touching only its corner at 20,1,5 matches.
        // Boxes past x 21, above y 1 or asking for another name do not.
        assertEquals("Barn", find("Barn", 17, 0, 2, 20, 1, 5).name());
        assertNull(find("Barn", 22, 1, 5, 25, 1, 9));
        assertNull(find("Barn", 20, 2, 5, 21, 3, 7));
        assertNull(find("Shed", 20, 1, 5, 21, 1, 7));
        // The Cellar sits in the Nether, not the player's level, and is still found.
        assertEquals("Cellar", find("Cellar", 1, 40, 2, 1, 40, 2).name());
    }
}
