package com.welnomex;

import static com.welnomex.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import com.welnomex.builder.BlueprintStorage;
import com.welnomex.builder.BuildSites;
import com.welnomex.builder.BuildSites.Site;
import com.welnomex.builder.BuilderActions;
import com.welnomex.builder.MarkerItem;
import com.welnomex.network.ModNetwork;
import com.welnomex.network.Packets;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What BuilderActions refuses, and how an instant build spends (or doesn't spend) the inventory. */
class BuilderActionsTest {

    Game game;
    ServerPlayer player;
    /** Copy #1: three stone and one bricks in a row. */
    UUID copy;

    @BeforeEach
    void boot(@TempDir Path dir) {
        game = new Game(dir, false);
        player = game.main.player();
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
        ModNetwork.sendToServer(message);
        return game.run("tick");
    }

    /** Holds the paste Marker of Copy #1 and confirms it at 0 1 5. */
    String place() {
        BuilderActions.selectBlueprint(player, copy);
        return send(new Packets.ConfirmPlacement(copy, new BlockPos(0, 1, 5), 0));
    }

    int count(String item) {
        return player.m_150109_().items.stream().filter(s -> s.m_150930_(item(item))).mapToInt(s -> s.m_41613_()).sum();
    }

    String row() {
        return List.of(0, 1, 2, 3).stream().map(x -> name(player.m_284548_().m_8055_(new BlockPos(x, 1, 5)))).toList().toString();
    }

    @Test
    void namesAreTrimmedCutTo32AndNeverEmpty() {
        BuilderActions.renameBlueprint(player, copy, "  Tower  ");
        assertEquals("Tower", storage().find(player.m_20148_(), copy).get().name());
        BuilderActions.renameBlueprint(player, copy, "   ");
        assertEquals("Tower", storage().find(player.m_20148_(), copy).get().name());
        BuilderActions.renameBlueprint(player, copy, "x".repeat(40));
        assertEquals("x".repeat(32), storage().find(player.m_20148_(), copy).get().name());
    }

    @Test
    void anotherPlayersHologramIsRefusedUnlessOp() {
        ServerPlayer other = new ServerPlayer(game.main.server(), player.m_284548_(), UUID.randomUUID(), "Other");
        Site theirs = new Site(UUID.randomUUID(), other.m_20148_(), "Theirs", new BlockPos(3, 1, 3), 0,
                storage().find(player.m_20148_(), copy).get().blueprint(), null);
        sites().add(theirs);
        assertTrue(send(new Packets.DeleteSite(theirs.id())).contains("[actionbar] That hologram belongs to someone else."));
        BuilderActions.renameSite(player, theirs.id(), "Mine");
        assertEquals(List.of(theirs), sites().all());
        game.run("op");
        assertTrue(send(new Packets.DeleteSite(theirs.id())).contains("Removed hologram Theirs."));
        assertEquals(List.of(), sites().all());
    }

    @Test
    void placingFartherThan128BlocksIsRefused() {
        BuilderActions.selectBlueprint(player, copy);
        assertTrue(send(new Packets.ConfirmPlacement(copy, new BlockPos(0, 1, 129), 0)).contains("[actionbar] Too far away."));
        assertEquals(List.of(), sites().all());
        assertTrue(MarkerItem.isPaste(player.m_21205_()));
    }

    @Test
    void copyingRefusesTooBigEmptyAndUnloadedAreas() {
        BuilderActions.startCopy(player);
        assertTrue(send(new Packets.CopyRegion(new BlockPos(0, 1, 0), new BlockPos(64, 1, 0)))
                .contains("[actionbar] Too big! 65x1x1 (max 64 per side)"));
        assertTrue(send(new Packets.CopyRegion(new BlockPos(0, 1, 0), new BlockPos(39, 40, 39)))
                .contains("[actionbar] Too big! 64000 positions (max 32768)"));
        assertTrue(send(new Packets.CopyRegion(new BlockPos(0, 1, 0), new BlockPos(3, 4, 3)))
                .contains("[actionbar] There are no blocks in that area."));
        assertTrue(send(new Packets.CopyRegion(new BlockPos(200, 0, 0), new BlockPos(201, 0, 0)))
                .contains("[actionbar] Part of that area isn't loaded."));
        assertEquals(1, storage().list(player.m_20148_()).size());
    }

    @Test
    void oneItemShortBuildsNothingAndTakesNothing() {
        game.run("give minecraft:stone 2", "give minecraft:bricks");
        String out = place();
        assertTrue(out.contains("Hologram placed!") && out.contains("To build it instantly you'd also need: 1x Stone"), out);
        assertEquals(List.of(2, 1, 1), List.of(count("stone"), count("bricks"), sites().all().size()));
        assertEquals("[air, air, air, air]", row());
    }

    @Test
    void creativeBuildsInstantlyWithoutTakingItems() {
        game.run("gamemode creative", "give minecraft:stone 3", "give minecraft:bricks");
        assertTrue(place().contains("Built Copy #1 instantly"));
        assertEquals(List.of(3, 1, 0), List.of(count("stone"), count("bricks"), sites().all().size()));
        assertEquals("[stone, stone, stone, bricks]", row());
    }
}
