/*
 * Fills and prunes one player's store in a game, quits, then boots a second game on the same
 * directory and compares a text snapshot of the list.
 */
package com.welnomex;

import static com.welnomex.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import com.welnomex.builder.Blueprint;
import com.welnomex.builder.BlueprintStorage;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** BlueprintStorage: copy numbers are never handed out twice, not even after a restart. */
class BlueprintStorageTest {

    /**
     * Renders each stored entry as its name plus its cells at rotation 0, so two games compare as
     * one string.
     */
    static String names(Game game) {
        return BlueprintStorage.get(game.main.server()).list(Main.PLAYER_ID).stream()
                .map(e -> e.name() + " " + cells(e.blueprint(), 0)).toList().toString();
    }

    @Test
    void aDeletedNumberIsNotReusedBeforeOrAfterARestart(@TempDir Path dir) {
        Game game = new Game(dir, false);
        Blueprint b = capture(game, 5, 1, 5, 6, 1, 5, "setblock 5 1 5 stone", "setblock 6 1 5 oak_stairs[facing=west]");
        BlueprintStorage storage = BlueprintStorage.get(game.main.server());
        storage.add(Main.PLAYER_ID, b);
        UUID second = storage.add(Main.PLAYER_ID, b).id();
        storage.remove(Main.PLAYER_ID, second);
        // Copies #1 and #2 were added and #2 removed; the next add must still be #3.
        assertEquals("Copy #3", storage.add(Main.PLAYER_ID, b).name());
        String before = names(game);
        game.run("quit");

        Game again = new Game(dir, false);
        assertEquals(before, names(again));
        assertEquals("Copy #4", BlueprintStorage.get(again.main.server()).add(Main.PLAYER_ID, b).name());
    }
}
