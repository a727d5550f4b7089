package com.welnomex;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

/** The console game in-process: the host loads the mod, and a test plays it by typing commands. */
final class Game {

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    final Main main;
    /** What the game printed while it started. */
    final String bootLog;

    Game(Path dir, boolean workers) {
        main = Main.boot(dir, workers, new PrintStream(printed, true, StandardCharsets.UTF_8));
        // The boot log is read once, before any run() resets the captured output.
        bootLog = printed.toString(StandardCharsets.UTF_8);
    }

    /** Runs the commands, one a line, and answers what the game printed meanwhile. */
    String run(String... commands) {
        // The reset gives each run() only its own output.
        printed.reset();
        for (String command : commands) {
            main.execute(command);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** Builds a 3x2x1 stone wall at x 0..2, y 1..2, z 3 and copies it with the Builder as "Copy #1". */
    String copyWall() {
        return run("give builderholograms:builder", "fill 0 1 3 2 2 3 stone", "use", "click + COPY",
                "look 0 1 3", "use", "look 2 2 3", "use");
    }

    /** Places Copy #1 as a hologram from the menu: it covers x -1..1, y 1..2, z -5. */
    String placeCopy() {
        // Uses the Builder in slot 0. The first "use" after the look aims the placement, the
        // second confirms it.
        return run("slot 0", "use", "click Place", "look 0 0 -6", "use", "use");
    }
}
