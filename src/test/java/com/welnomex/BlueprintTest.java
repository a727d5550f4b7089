/*
 * Runs Blueprint's rules against blocks captured from one game booted once for the class. Each
 * case captures at its own coordinates (x 10, 20, 30, 40, 50), so the shared world's earlier
 * commands stay out of later captures.
 */
package com.welnomex;

import static com.welnomex.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import com.welnomex.builder.Blueprint;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Blueprint's rules: rotation, what blocks cost, growing and trimming the box, its saved and sent forms. */
class BlueprintTest {

    static Game game;

    @BeforeAll
    static void boot(@TempDir Path dir) {
        game = new Game(dir, false);
    }

    /**
     * Packs the anchor shift of an edit into one list so it compares in a single assertion.
     */
    static List<Integer> shift(Blueprint.Edited e) {
        return List.of(e.shiftX(), e.shiftY(), e.shiftZ());
    }

    @Test
    void rotationMovesCellsAndTurnsFacing() {
        Blueprint b = capture(game, 10, 1, 10, 11, 1, 12, "setblock 10 1 10 oak_stairs[facing=north]", "setblock 11 1 12 stone");
        // The 2x1x3 box (x 10..11, z 10..12) turned once becomes 3x1x2: stone at 1,0,2 lands at
        // 0,0,1, and the stairs move from 0,0,0 to 2,0,0 with facing north turned east.
        assertEquals("[3, 1, 2] 0,0,1 stone; 2,0,0 oak_stairs[facing=east]", cells(b, 1));
        assertEquals("[2, 1, 3] 0,0,0 stone; 1,0,2 oak_stairs[facing=south]", cells(b, 2));
        assertEquals("[3, 1, 2] 0,0,1 oak_stairs[facing=west]; 2,0,0 stone", cells(b, 3));
        // Rotating the blueprint itself once must match reading the original at rotation 1.
        assertEquals(cells(b, 1), cells(b.rotated(1), 0));
    }

    @Test
    void upperDoorsAndBedHeadsAreFreeDoubleSlabsCostTwo() {
        Blueprint b = capture(game, 20, 1, 20, 24, 2, 20, "setblock 20 1 20 oak_door[half=lower]",
                "setblock 20 2 20 oak_door[half=upper]", "setblock 21 1 20 red_bed[part=foot]",
                "setblock 22 1 20 red_bed[part=head]", "setblock 23 1 20 oak_slab[type=double]", "setblock 24 1 20 water");
        // Six positions but three entries: the upper door half and the bed head add nothing, the
        // double slab counts two, and water is absent.
        assertEquals(List.of("oak_door 1", "red_bed 1", "oak_slab 2"),
                b.materials().entrySet().stream().map(e -> path(e.getKey()) + " " + e.getValue()).toList());
    }

    @Test
    void withGrowsTheBoxAndShiftsTheAnchorForNegativeCells() {
        Blueprint b = capture(game, 30, 1, 30, 31, 1, 30, "setblock 30 1 30 stone", "setblock 31 1 30 bricks");
        Blueprint.Edited grown = b.with(-1, 1, -2, state("glass"));
        // Adding at -1,1,-2 grows x by one and z by two; the old cells move by +1 and +2, so stone
        // goes to 1,0,2 and bricks to 2,0,2.
        assertEquals(List.of(-1, 0, -2), shift(grown));
        assertEquals("[3, 2, 3] 0,1,0 glass; 1,0,2 stone; 2,0,2 bricks", cells(grown.blueprint(), 0));
        grown = b.with(3, 0, 0, state("glass"));
        assertEquals(List.of(0, 0, 0), shift(grown));
        // A cell past the positive side widens the box without a shift: x 3 gives width 4, with x
        // 2 left empty.
        assertEquals("[4, 1, 1] 0,0,0 stone; 1,0,0 bricks; 3,0,0 glass", cells(grown.blueprint(), 0));
        // Setting air empties that cell but keeps the 2x1x1 box.
        assertEquals("[2, 1, 1] 1,0,0 bricks", cells(b.with(0, 0, 0, state("air")).blueprint(), 0));
    }

    @Test
    void trimmedShrinksToItsBlocksAndKeepsOneCellWhenAllAir() {
        Blueprint b = capture(game, 40, 1, 40, 42, 3, 42, "setblock 41 2 42 stone", "setblock 42 2 41 bricks");
        Blueprint.Edited trimmed = b.trimmed();
        // The 3x3x3 capture has blocks only at relative y 1 (stone at 1,1,2, bricks at 2,1,1), so
        // trimming shifts by 1,1,1 and leaves 2x1x2.
        assertEquals(List.of(1, 1, 1), shift(trimmed));
        assertEquals("[2, 1, 2] 0,0,1 stone; 1,0,0 bricks", cells(trimmed.blueprint(), 0));
        // An all-air area still trims to one cell with no shift, hence nothing after the size.
        trimmed = capture(game, 50, 5, 50, 52, 7, 52).trimmed();
        assertEquals(List.of(0, 0, 0), shift(trimmed));
        assertEquals("[1, 1, 1] ", cells(trimmed.blueprint(), 0));
    }

    @Test
    void readRefusesASizeTheBytesCannotHold() {
        FriendlyByteBuf buf = buffer();
        for (int i = 0; i < 8; i++) {
            // Eight var-ints, the first three 1000 and the rest zero: a size the remaining bytes
            // cannot back, which read must refuse.
            buf.m_130130_(i < 3 ? 1000 : 0);
        }
        assertThrows(IllegalArgumentException.class, () -> Blueprint.read(buf));
    }
}
