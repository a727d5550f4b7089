/*
 * Spawns thirty level-4 toolsmiths and one level-5, ticks 200, then checks every villager. The
 * BuilderTradeRolled flag in persistent data must be set exactly on the master, and every other
 * villager must have no offers.
 */
package com.welnomex;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.npc.Villager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The villager trade: only masters roll for a Builder offer (job 13 plays the offer itself). */
class BuilderTradeTest {

    @Test
    void onlyMastersRoll(@TempDir Path dir) {
        Game game = new Game(dir, false);
        game.run(Collections.nCopies(30, "summon villager toolsmith 4").toArray(String[]::new));
        game.run("summon villager toolsmith 5", "tick 200");
        List<Villager> villagers = new ArrayList<>();
        game.main.server().m_129783_().getAllEntities().forEach(e -> {
            if (e instanceof Villager v) {
                villagers.add(v);
            }
        });
        // 31 confirms every summoned villager is still present before the per-villager checks.
        assertEquals(31, villagers.size());
        for (Villager v : villagers) {
            boolean master = v.m_7141_().m_35576_() == 5;
            assertEquals(master, v.getPersistentData().m_128471_("BuilderTradeRolled"));
            assertTrue(master || v.m_6616_().isEmpty());
        }
    }
}
