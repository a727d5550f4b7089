/*
 * Drives BuilderActions and the server's message handling in a fresh game per case. Each boot
 * stores Copy #1 for the player. Cases either call BuilderActions directly or send a packet and
 * tick so the server handles it. They then check the printed text, the stored copies and sites,
 * inventory counts, and the blocks at x 0..3, y 1, z 5.
 */
package com.welnomex;

import static com.welnomex.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import com.welnomex.builder.Blueprint;
import com.welnomex.builder.BlueprintStorage;
import com.welnomex.builder.BuildSites;
import com.welnomex.builder.BuildSites.Site;
import com.welnomex.builder.BuilderActions;
import com.welnomex.network.ModNetwork;
import com.welnomex.network.Packets;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What BuilderActions refuses, and how an instant build spends (or doesn't spend) the inventory. */
class BuilderActionsTest {

    Game game;
    ServerPlayer player;
    /** Copy #1: three stone and one bricks in a row. */
    UUID copy;

    /**
     * A new game per test, so sites, inventory, op status and game mode do not carry between
     * cases.
     */
    @BeforeEach
    void boot(@TempDir Path dir) {
        game = new Game(dir, false);
        player = game.main.player();
        // A 4x1x1 capture of x 50..53: the fill gives stone at 50..52 and the setblock gives
        // bricks at 53.
        copy = storage().add(player.m_20148_(),
                capture(game, 50, 1, 50, 53, 1, 50, "fill 50 1 50 52 1 50 stone", "setblock 53 1 50 bricks")).id();
    }

    BlueprintStorage storage() {
        return BlueprintStorage.get(game.main.server());
    }

    BuildSites sites() {
        return BuildSites.get(player.m_284548_());
    }

    /** Sends the message to the server as the player's client does; answers what the game printed. */
    String send(Object message) {
        // Game.run resets its buffer first, so only what the tick printed is returned, and the
        // message is handled there.
        ModNetwork.sendToServer(message);
        return game.run("tick");
    }

    /** Holds the paste Marker of Copy #1 and confirms it at 0 1 5. */
    String place() {
        BuilderActions.selectBlueprint(player, copy);
        // Rotation 0 lays the row along +x at x 0..3, the positions row() reads.
        return send(new Packets.ConfirmPlacement(copy, new BlockPos(0, 1, 5), 0));
    }

    int count(String item) {
        // Sums the stack sizes of every inventory slot holding that item.
        return player.m_150109_().items.stream().filter(s -> s.m_150930_(item(item))).mapToInt(s -> s.m_41613_()).sum();
    }

    String row() {
        // Names the four blocks at x 0..3, y 1, z 5, where place() puts Copy #1.
        return List.of(0, 1, 2, 3).stream().map(x -> name(player.m_284548_().m_8055_(new BlockPos(x, 1, 5)))).toList().toString();
    }

    @Test
    void namesAreTrimmedCutTo32AndNeverEmpty() {
        // Surrounding spaces are dropped; a blank name then leaves Tower in place; forty
        // characters are cut to the first 32.
        BuilderActions.renameBlueprint(player, copy, "  Tower  ");
        assertEquals("Tower", storage().find(player.m_20148_(), copy).get().name());
        BuilderActions.renameBlueprint(player, copy, "   ");
        assertEquals("Tower", storage().find(player.m_20148_(), copy).get().name());
        BuilderActions.renameBlueprint(player, copy, "x".repeat(40));
        assertEquals("x".repeat(32), storage().find(player.m_20148_(), copy).get().name());
    }

    @Test
    void anotherPlayersHologramIsRefusedUnlessOp() {
        // The owner of the site below; the test player is neither its owner nor an op until the op
        // command.
        ServerPlayer other = new ServerPlayer(game.main.server(), player.m_284548_(), UUID.randomUUID(), "Other");
        Site theirs = new Site(UUID.randomUUID(), other.m_20148_(), "Theirs", new BlockPos(3, 1, 3), 0,
                storage().find(player.m_20148_(), copy).get().blueprint(), null);
        sites().add(theirs);
        assertTrue(send(new Packets.DeleteSite(theirs.id())).contains("[actionbar] That hologram belongs to someone else."));
        // Rename is refused as well, and the site list still holds the unchanged record.
        BuilderActions.renameSite(player, theirs.id(), "Mine");
        assertEquals(List.of(theirs), sites().all());
        game.run("op");
        // After op the same delete goes through and empties the list.
        assertTrue(send(new Packets.DeleteSite(theirs.id())).contains("Removed hologram Theirs."));
        assertEquals(List.of(), sites().all());
    }

    @Test
    void copyingAnUnloadedAreaIsRefused() {
        BuilderActions.startCopy(player);
        // The area at x 200 is refused as not loaded, so the store still holds only Copy #1.
        assertTrue(send(new Packets.CopyRegion(new BlockPos(200, 0, 0), new BlockPos(201, 0, 0)))
                .contains("[actionbar] Part of that area isn't loaded."));
        assertEquals(1, storage().list(player.m_20148_()).size());
    }

    /** A hologram of the player's at 0 1 5, held in the editor with stone in the selected slot. */
    Site editing(Blueprint blueprint) {
        Site site = new Site(UUID.randomUUID(), player.m_20148_(), "Row", new BlockPos(0, 1, 5), 0, blueprint, null);
        sites().add(site);
        BuilderActions.startEdit(player, site.id());
        game.run("give minecraft:stone", "slot 1");
        return site;
    }

    @Test
    void editingCannotGrowPastMaxCopySize() {
        // A 64-wide row is already at the limit, so a block at x -1 would make 65.
        Site site = editing(capture(game, 0, 1, 5, 63, 1, 5, "fill 0 1 5 63 1 5 stone"));
        assertTrue(send(new Packets.EditBlock(site.id(), new BlockPos(-1, 1, 5), true, Direction.WEST, new Vec3(0, 1.5, 5.5)))
                .contains("[actionbar] The hologram can't be bigger than 64 blocks per side."));
        assertEquals(List.of(site), sites().all());
    }

    @Test
    void removingTheLastBlockInTheEditorRemovesTheHologram() {
        Site site = editing(capture(game, 0, 1, 5, 0, 1, 5, "setblock 0 1 5 stone"));
        // Removes the only block: the hologram goes with it, and the inventory afterwards holds
        // the stone but no Marker.
        assertTrue(send(new Packets.EditBlock(site.id(), new BlockPos(0, 1, 5), false, Direction.UP, new Vec3(0.5, 2, 5.5)))
                .contains("[chat] Row has no blocks left, so it was removed."));
        assertEquals(List.of(), sites().all());
        String inv = game.run("inv");
        assertTrue(inv.contains("Stone") && !inv.contains("Marker"), inv);
    }

    @Test
    void replacingWithAnItemThatIsNoBlockIsRefused() {
        Site site = editing(storage().find(player.m_20148_(), copy).get().blueprint());
        // Emerald has no block form, so the replace is refused and the site stays as it was.
        assertTrue(send(new Packets.ReplaceBlock(site.id(), item("stone"), item("emerald")))
                .contains("[actionbar] That's not a block."));
        assertEquals(List.of(site), sites().all());
    }

    @Test
    void oneItemShortBuildsNothingAndTakesNothing() {
        // Copy #1 needs three stone and one bricks, so two stone is one short.
        game.run("give minecraft:stone 2", "give minecraft:bricks");
        String out = place();
        assertTrue(out.contains("Hologram placed!") && out.contains("To build it instantly you'd also need: 1x Stone"), out);
        // Nothing is taken, one site is placed and the row stays air.
        assertEquals(List.of(2, 1, 1), List.of(count("stone"), count("bricks"), sites().all().size()));
        assertEquals("[air, air, air, air]", row());
    }

    @Test
    void nothingIsBuiltInstantlyWithinSpawnProtection() {
        // With spawn protection at 16 the inventory would cover the build, yet the hologram is
        // only placed: nothing is taken and no block is set.
        game.main.server().spawnProtection = 16;
        game.run("give minecraft:stone 3", "give minecraft:bricks");
        assertTrue(place().contains("Hologram placed!"));
        assertEquals(List.of(3, 1, 1), List.of(count("stone"), count("bricks"), sites().all().size()));
        assertEquals("[air, air, air, air]", row());
    }

    @Test
    void creativeBuildsInstantlyWithoutTakingItems() {
        // Creative builds the row as stone, stone, stone, bricks, leaves no site and keeps the
        // counts at 3 and 1.
        game.run("gamemode creative", "give minecraft:stone 3", "give minecraft:bricks");
        assertTrue(place().contains("Built Copy #1 instantly"));
        assertEquals(List.of(3, 1, 0), List.of(count("stone"), count("bricks"), sites().all().size()));
        assertEquals("[stone, stone, stone, bricks]", row());
    }
}
