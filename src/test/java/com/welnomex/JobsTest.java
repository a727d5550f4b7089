/*
 * Each test boots at least one Game on its temporary directory, types console commands and asserts
 * on what is printed. Game.copyWall and Game.placeCopy are the shared setup: a 3x2x1 stone wall
 * copied as Copy #1, then placed. sees fails with the whole printout, and retype edits a focused
 * text box. A few jobs also read BuildSites or post on the Forge event bus to check state the
 * printout does not show.
 */
package com.welnomex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welnomex.builder.BuildSites;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of JOBS.md played as a player plays them: console commands in the game, asserting what it
 * prints. In name order, so that job 1 is the first start in this JVM and sees the mod load.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class JobsTest {

    /**
     * JUnit gives each test a new directory, so saves and config do not carry between tests; job
     * 16 reuses it within one test to reload.
     */
    @TempDir
    Path dir;

    /** Asserts that the game printed each of the texts. */
    static void sees(String printed, String... texts) {
        for (String text : texts) {
            // The failure message is a supplier, so the full printout is built only when the
            // assertion fails.
            assertTrue(printed.contains(text), () -> "expected \"" + text + "\" in:\n" + printed);
        }
    }

    /** Erases n characters of the focused box, types the text (if any) and presses enter. */
    static String retype(Game game, int n, String text) {
        // One backspace per character, so n must match the current text, e.g. 7 for "Copy #1".
        List<String> keys = new ArrayList<>(Collections.nCopies(n, "key backspace"));
        // Empty text skips typing, so retype(game, 5, "") clears the box and submits it empty.
        if (!text.isEmpty()) {
            keys.add("type " + text);
        }
        keys.add("key enter");
        return game.run(keys.toArray(String[]::new));
    }

    @Test
    void job01ModLoads() throws Exception {
        Game game = new Game(dir, false);
        // The boot log must list both items and the channel with its 21 message types.
        sees(game.bootLog, "registered item builderholograms:builder", "registered item builderholograms:marker",
                "channel builderholograms:main: 21 messages");
        // Each class here must appear in the boot log as an event subscriber.
        for (String s : List.of("builder.BuildSiteEvents", "builder.BuilderTrade", "client.ClientPacketHandler",
                "client.HologramEditor", "client.HologramRenderer", "client.MarkerController")) {
            sees(game.bootLog, "event subscriber com.welnomex." + s);
        }
        // The first boot writes the default common config under the game directory.
        sees(Files.readString(dir.resolve("config/builderholograms-common.toml")),
                "maxCopySize = 64", "maxCopyVolume = 32768", "allowTeleport = true");
    }

    @Test
    void job02BuilderMenu() {
        Game game = new Game(dir, false);
        // Using the Builder opens the menu, with both counts at 0.
        sees(game.run("give builderholograms:builder", "use", "screen"), "[screen] BuilderScreen",
                "text \"BUILDER\"", "button \"Copies (0)\"", "button \"Holograms (0)\"", "button \"+ COPY\"");
        // After escape, the inventory listing shows the foil flag and both usage lines of the
        // tooltip.
        sees(game.run("key escape", "inv"), "1x Builder (builderholograms:builder) foil",
                "Right-click: open COPY / PASTE menu", "Sneak + right-click: remove nearest hologram");
    }

    @Test
    void job03CopyAnArea() {
        Game game = new Game(dir, false);
        // Six blocks, from the 3x2x1 wall at x 0..2, y 1..2, z 3.
        sees(game.copyWall(), "[chat] Copied 3x2x1 (6 blocks) as Copy #1");
        String inv = game.run("inv");
        // Copying leaves the Builder and hands out no Marker.
        assertTrue(inv.contains("Builder") && !inv.contains("Marker"), inv);
        // Two structure voids count as no blocks, so this copy is refused.
        sees(game.run("setblock 0 1 -3 structure_void", "setblock 1 1 -3 structure_void", "slot 0", "use",
                "click + COPY", "look 0 1 -3", "use", "look 1 1 -3", "use"), "There are no blocks in that area.");
        // The second corner lies far down z, past the default 64 per side, so the copy is refused.
        sees(game.run("look 0 1 3", "use", "tp 0.5 1 200", "look 0 0 190", "use"),
                "Too big! 1x2x190 (max 64 per side)");
    }

    @Test
    void job04PlaceACopy() {
        Game game = new Game(dir, false);
        game.copyWall();
        // The steps between the first aim and the confirm change the placement, so the hologram
        // ends up 1x2x3 at 0, 1, -7 instead of the 3x2x1 that placeCopy gives.
        game.run("slot 0", "use", "click Place", "look 0 0 -6", "use", "attack", "sneak on", "use", "sneak off",
                "look 0 0 -8");
        // Without stone the hologram is only placed, and chat lists the six missing Stone.
        sees(game.run("use", "use"), "[chat] Hologram placed!", "To build it instantly you'd also need: 6x Stone");
        sees(game.run("slot 0", "use", "click Holograms (1)", "click Details", "screen"), "1x2x3   at 0, 1, -7");
        // Confirming from z 200 is refused as too far.
        sees(game.run("key escape", "use", "click Place", "look 0 0 -6", "use", "tp 0.5 1 200", "use"),
                "Too far away.");
        // With six stone in hand, placing at 6 0 -6 builds at once: the wall's corners land at 4 1
        // -5 and 6 2 -5, and all the stone is spent.
        sees(game.run("tp 0.5 1 0.5", "give minecraft:stone 6", "slot 0", "use", "click Place", "look 6 0 -6",
                "use", "use", "block 4 1 -5", "block 6 2 -5"), "Built Copy #1 instantly",
                "[block] 4 1 -5 minecraft:stone", "[block] 6 2 -5 minecraft:stone");
        assertFalse(game.run("inv").contains("Stone"));
    }

    @Test
    void job05BuildItProgressCompletion() {
        Game game = new Game(dir, false);
        game.copyWall();
        game.placeCopy();
        // One stone is placed into the hologram and the fill adds two more at x 1, so 3 of 6 are
        // built and 3 remain.
        game.run("give minecraft:stone", "slot 1", "look 0 0 -6", "use", "fill 1 1 -5 1 2 -5 stone");
        sees(game.run("slot 0", "use", "click Holograms (1)", "screen", "click Details", "screen"), "text \"50%\"",
                "text \"50% built\"", "text \"3 / 6 blocks\"", "text \"Stone\"", "text \"3 / 6\"", "text \"-3\"");
        // Filling x -1..0 finishes the wall; completion is announced within 20 ticks and the
        // hologram is no longer drawn.
        sees(game.run("key escape", "fill -1 1 -5 0 2 -5 stone", "tick 20"), "[chat] Build complete: Copy #1!");
        sees(game.run("render"), "[render] nothing");
    }

    @Test
    void job06ManageCopies() {
        Game game = new Game(dir, false);
        game.copyWall();
        // The name box holds "Copy #1", seven characters, hence seven backspaces.
        game.run("slot 0", "use", "click Name");
        retype(game, 7, "Tower");
        game.run("click Name");
        // Clearing "Tower" and submitting an empty box keeps the name Tower.
        sees(retype(game, 5, "") + game.run("screen"), "text \"Tower\"");
        sees(game.run("key escape", "use", "screen"), "text \"Tower\"");
        sees(game.run("click \u2715", "key escape", "use", "screen"), "button \"Copies (0)\"", "No copies yet.");
    }

    @Test
    void job07ManageHolograms() {
        Game game = new Game(dir, false);
        game.copyWall();
        game.placeCopy();
        // A fresh placement shows the 3x2x1 box at -1, 1, -5 with 0 of 6 built.
        sees(game.run("slot 0", "use", "click Holograms (1)", "click Details", "screen"),
                "text \"3x2x1   at -1, 1, -5\"", "text \"0% built\"", "text \"0 / 6 blocks\"", "text \"0 of 1 done\"",
                "text \"Stone\"", "text \"0 / 6\"");
        game.run("click Name");
        sees(retype(game, 7, "Gate") + game.run("screen"), "text \"Gate\"");
        // TP puts the player at 0.50 1.00 -2.50, facing yaw -180.
        sees(game.run("key escape", "use", "click Holograms (1)", "click TP", "where"),
                "[where] 0.50 1.00 -2.50 -180.0");
        // Delete takes a second click before the hologram is removed.
        sees(game.run("look 0 0 3", "use", "click Holograms (1)", "click Details", "click Delete",
                "click Sure? Click again", "screen"), "[chat] Removed hologram Gate.", "button \"Holograms (0)\"");
    }

    @Test
    void job08RemoveNearestHologram() {
        Game game = new Game(dir, false);
        game.copyWall();
        game.placeCopy();
        // Sneak-use at z 30 finds nothing; at z 15 it removes the hologram at z -5, and nothing is
        // drawn after.
        sees(game.run("slot 0", "sneak on", "tp 0.5 1 30", "use"), "No hologram nearby.");
        sees(game.run("tp 0.5 1 15", "use", "render"), "[chat] Removed hologram Copy #1.", "[render] nothing");
    }

    @Test
    void job09EditAHologramInTheWorld() {
        Game game = new Game(dir, false);
        game.copyWall();
        game.placeCopy();
        sees(game.run("slot 0", "use", "click Holograms (1)", "click Details", "click Edit", "click EDIT RT"),
                "[chat] Editing Copy #1");
        // One plank placed against the hologram adds a seventh block and grows the box to 3x2x2.
        game.run("give minecraft:oak_planks", "slot 2", "look 0 2 -5", "use");
        sees(game.run("slot 0", "use", "click Holograms (1)", "click Details", "screen"),
                "text \"3x2x2   at -1, 1, -5\"", "text \"0 / 7 blocks\"");
        // Attacking the plank takes it out again, back to 3x2x1 and 6 blocks.
        game.run("key escape", "slot 2", "look 0 2 -4", "attack");
        sees(game.run("slot 0", "use", "click Holograms (1)", "click Details", "screen"),
                "text \"3x2x1   at -1, 1, -5\"", "text \"0 / 6 blocks\"");
        // Using the item in slot 1 ends editing, after which no Marker is left.
        sees(game.run("key escape", "slot 1", "use"), "Done editing.");
        String inv = game.run("inv");
        assertTrue(inv.contains("Builder") && !inv.contains("Marker"), inv);
    }

    @Test
    void job10ReplaceABlockType() {
        Game game = new Game(dir, false);
        // The stairs face east and west, so the replacement can be seen to keep each block's
        // facing.
        game.run("give builderholograms:builder", "setblock 0 1 3 oak_stairs[facing=east]",
                "setblock 1 1 3 oak_stairs[facing=west]", "setblock 2 1 3 stone", "use", "click + COPY",
                "look 0 1 3", "use", "look 2 1 3", "use");
        game.placeCopy();
        // The clickat picks the first match for "chest", and both stairs become chests, counted
        // x2.
        sees(game.run("slot 0", "use", "click Holograms (1)", "click Details", "click Edit", "click Change",
                "type chest", "clickat 40 70", "screen"), "Replaced Oak Stairs with Chest", "text \"Chest\"",
                "text \"x2\"");
        List<String> states = new ArrayList<>();
        // Reads the stored blueprint directly: each chest keeps its stair's facing, and the stone
        // is untouched.
        BuildSites.get(game.main.server().m_129783_()).all().get(0).blueprint()
                .forEach(0, (x, y, z, state) -> states.add(state.toString()));
        assertEquals(List.of("minecraft:chest[facing=east]", "minecraft:chest[facing=west]", "minecraft:stone"),
                states);
        // Remove all drops every chest from the copy.
        sees(game.run("click Change", "click Remove all", "screen"), "Removed all Chest from Copy #1");
        assertFalse(game.run("screen").contains("Chest"));
    }

    @Test
    void job11SaveAnEditIntoItsCopy() {
        Game game = new Game(dir, false);
        game.copyWall();
        game.placeCopy();
        // Swaps the stone for the first "brick" match, then goes back to the copy list, where the
        // edited hologram is flagged.
        game.run("slot 0", "use", "click Holograms (1)", "click Details", "click Edit", "click Change", "type brick",
                "clickat 40 70", "click < Back", "click < Back", "click Copies (1)");
        sees(game.run("screen"), "Edited hologram not", "button \"Save edit\"");
        // Saving writes the edit into Copy #1: it now shows bricks, still 3x2x1 with six blocks,
        // and the button goes away.
        String copies = game.run("click Save edit", "screen");
        sees(copies, "item minecraft:bricks", "text \"3x2x1  -  6 blocks\"");
        assertFalse(copies.contains("Save edit"));
    }

    @Test
    void job13VillagerTrade() {
        Game game = new Game(dir, false);
        // Twenty masters, of which at least one must offer the Builder, each price between 12 and
        // 36 emeralds.
        game.run(Collections.nCopies(20, "summon villager toolsmith 5").toArray(String[]::new));
        String offers = game.run("tick 200", "offers");
        List<Integer> prices = new ArrayList<>();
        Matcher m = Pattern.compile("(\\d+)x Emerald -> 1x Builder").matcher(offers);
        while (m.find()) {
            prices.add(Integer.parseInt(m.group(1)));
        }
        assertFalse(prices.isEmpty(), offers);
        prices.forEach(p -> assertTrue(p >= 12 && p <= 36, offers));
        // Another 500 ticks must leave the offers exactly as they were.
        assertEquals(offers, game.run("tick 500", "offers"));
    }

    @Test
    void job14HologramSync() {
        Game game = new Game(dir, false);
        game.copyWall();
        game.placeCopy();
        // In the nether the overworld hologram is not drawn; after respawn it is drawn again.
        sees(game.run("dim the_nether", "render"), "[render] nothing");
        sees(game.run("respawn", "render"), "text \"Copy #1\"");
        // Opening Place and ticking twice adds 144 vertices tinted 140,216,255,102.
        game.run("slot 0", "use", "click Place", "tick 2");
        sees(game.run("render"), "140,216,255,102 x144", "text \"Copy #1\"");
        // A logout event on the client bus clears everything drawn; relogging and two ticks bring
        // it all back.
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        sees(game.run("render"), "[render] nothing");
        sees(game.run("relog", "tick 2", "render"), "140,216,255,102 x144", "text \"Copy #1\"");
    }

    @Test
    void job15HologramRendering() {
        Game game = new Game(dir, false);
        game.copyWall();
        game.placeCopy();
        // 120 vertices are five cells of 24: the dirt cell in 255,89,89 and four unbuilt cells in
        // 140,216,255. The correct stone cell is not drawn; 1 of 6 built shows as 16%.
        sees(game.run("setblock -1 1 -5 dirt", "setblock 0 1 -5 stone", "render"),
                "translucent_cull_block_sheet: 120 vertices, colour 255,89,89,153 x24, 140,216,255,114 x96",
                "lines: 24 vertices, colour 102,204,255,204 x24", "text \"Copy #1\"", "text \"Ready to build  -  16%\"",
                "text \"1 / 6 blocks\"");
        // A placement aimed at 0 0 -9 adds 144 vertices in 153,255,153 and a second 24-vertex
        // outline in 255,217,51.
        sees(game.run("slot 0", "use", "click Place", "look 0 0 -9", "use", "render"),
                "colour 255,89,89,153 x24, 140,216,255,114 x96, 153,255,153,140 x144",
                "colour 102,204,255,204 x24, 255,217,51,255 x24");
        // Starting a copy and aiming at its first corner draws the same two outlines.
        sees(game.run("slot 0", "use", "click + COPY", "look 0 1 3", "render"),
                "colour 102,204,255,204 x24, 255,217,51,255 x24");
        // In the editor, aiming at 0 2 -5 adds a 24-vertex outline in 255,77,77, for 48 line
        // vertices.
        sees(game.run("slot 0", "use", "click Holograms (1)", "click Details", "click Edit", "click EDIT RT",
                "look 0 2 -5", "render"), "lines: 48 vertices, colour 102,204,255,204 x24, 255,77,77,255 x24");
    }

    @Test
    void job16Persistence() {
        Game game = new Game(dir, false);
        game.copyWall();
        game.placeCopy();
        // Quitting saves; the second Game reads the same directory.
        game.run("quit");
        game = new Game(dir, false);
        sees(game.run("give builderholograms:builder", "use", "screen"), "text \"Copy #1\"",
                "button \"Holograms (1)\"");
        sees(game.run("click Holograms (1)", "screen"), "text \"Copy #1\"", "text \"0%\"");
        // The next copy is #2, so numbering carries over from the save.
        sees(game.run("key escape", "use", "click + COPY", "look 0 1 3", "use", "look 2 2 3", "use"), "as Copy #2.");
    }

    @Test
    void job17Config() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // Written before the first boot, so the game reads these limits in place of the defaults.
        Files.writeString(dir.resolve("config/builderholograms-common.toml"),
                "[builder]\nmaxCopySize = 2\nmaxCopyVolume = 3\nallowTeleport = false\n");
        Game game = new Game(dir, false);
        // The 3x2x1 wall exceeds 2 per side.
        sees(game.copyWall(), "Too big! 3x2x1 (max 2 per side)");
        // A 2x2x1 area fits the side limit but is 4 positions, over the volume limit of 3.
        sees(game.run("slot 0", "use", "click + COPY", "look 0 1 3", "use", "look 1 2 3", "use"),
                "Too big! 4 positions (max 3)");
        // A 2x1x1 area is within both limits.
        sees(game.run("look 0 1 3", "use", "look 1 1 3", "use"), "Copied 2x1x1 (2 blocks) as Copy #1");
        game.placeCopy();
        // With teleport off, TP prints a refusal and the player stays at 0.50 1.00 0.50.
        sees(game.run("slot 0", "use", "click Holograms (1)", "click TP", "where"),
                "Teleporting is turned off in the config.", "[where] 0.50 1.00 0.50");
    }
}
