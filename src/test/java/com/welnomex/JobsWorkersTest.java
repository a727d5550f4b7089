/*
 * Plays the Workers jobs through console commands. Methods run sorted by name, so job01 boots the
 * first game of the JVM with Workers on. job12 then assigns a placed copy to a summoned worker and
 * checks its status on the Holograms screen. Last, it restarts without Workers in the same
 * directory and expects the Details screen to show no worker controls.
 */
package com.welnomex;

import static com.welnomex.JobsTest.sees;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs that need Workers, played in a game started with --workers: the first start in this JVM,
 * so that the mod loads with Workers there.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class JobsWorkersTest {

    @TempDir
    Path dir;

    @Test
    void job01ModLoadsWithWorkers() {
        sees(new Game(dir, true).bootLog, "[workers] plan providers: builderholograms");
    }

    @Test
    void job12Workers() {
        Game game = new Game(dir, true);
        game.copyWall();
        game.placeCopy();
        // Before any worker exists, the site's screen reports "No worker".
        sees(game.run("slot 0", "use", "click Holograms (1)", "screen"), "text \"No worker\"");
        sees(game.run("click Details", "click Worker", "look 0 1 -2", "summon worker", "use"),
                "[chat] Builder Worker will build Copy #1.");
        sees(game.run("slot 0", "look 0 0 3", "use", "click Holograms (1)", "screen"),
                "text \"1 worker - building\"");
        // The label and box lead the Workers lookup to the site's plan: version 0, with 6 blocks.
        sees(game.run("key escape", "workers find Copy #1 -5 0 -10 5 5 0"), "[workers] Copy #1 v0: 6 blocks");
        game.run("quit");
        game = new Game(dir, false);
        String details = game.run("give builderholograms:builder", "look 0 0 3", "use", "click Holograms (1)",
                "click Details", "screen");
        sees(details, "button \"Edit\"");
        // The site is still found after the restart, but no text on its Details screen mentions a
        // Worker.
        assertFalse(details.contains("Worker"), details);
    }
}
