/*
 * Sends each data-carrying packet through the mod's channel in a live test game and checks its
 * effect: a rename stored in BlueprintStorage, an edit applied to a site in BuildSites, and a site
 * list read back from ClientPacketHandler's private field. All tests share one game, one player
 * and the two-stone blueprint captured at boot.
 */
package com.welnomex;

import static com.welnomex.Fixtures.*;
import static org.junit.jupiter.api.Assertions.*;

import com.welnomex.builder.Blueprint;
import com.welnomex.builder.BlueprintStorage;
import com.welnomex.builder.BuildSites;
import com.welnomex.builder.BuildSites.Site;
import com.welnomex.builder.BuilderActions;
import com.welnomex.client.ClientPacketHandler;
import com.welnomex.network.ModNetwork;
import com.welnomex.network.Packets;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Messages that carry data arrive through ModNetwork.CHANNEL as they were sent. */
class NetworkTest {

    static Game game;
    static ServerPlayer player;
    /** Two stone side by side. */
    static Blueprint pair;

    @BeforeAll
    static void boot(@TempDir Path dir) {
        game = new Game(dir, false);
        player = game.main.player();
        pair = capture(game, 60, 1, 60, 61, 1, 60, "fill 60 1 60 61 1 60 stone");
    }

    static BuildSites sites() {
        return BuildSites.get(player.m_284548_());
    }

    /**
     * Messages are handled on a game tick, so each send is followed by one before the test looks
     * at the result.
     */
    static void send(Object message) {
        ModNetwork.sendToServer(message);
        game.run("tick");
    }

    @Test
    void renameCarriesAMultiByteNameAndTheEncoderRefusesMoreThan64() {
        BlueprintStorage storage = BlueprintStorage.get(game.main.server());
        UUID id = storage.add(player.m_20148_(), pair).id();
        // The name mixes characters of two, three and four bytes in UTF-8.
        send(new Packets.RenameBlueprint(id, "Château ✓ 東京 🏠"));
        assertEquals("Château ✓ 東京 🏠", storage.find(player.m_20148_(), id).get().name());
        // 65 characters is one over the limit; the refusal comes from sendToServer itself, before
        // any tick runs.
        assertThrows(IllegalArgumentException.class, () -> ModNetwork.sendToServer(new Packets.RenameBlueprint(id, "x".repeat(65))));
    }

    @Test
    void editBlockCarriesThePositionAndWhetherToAddOrRemove() {
        Site site = new Site(UUID.randomUUID(), player.m_20148_(), "Edit", new BlockPos(2, 1, 8), 0, pair, null);
        sites().add(site);
        BuilderActions.startEdit(player, site.id());
        // Glass at index 8, with f_35977_ also set to 8, is what the edit then places.
        player.m_150109_().m_6836_(8, new ItemStack(item("glass")));
        player.m_150109_().f_35977_ = 8;
        // Adding at 1,2,8 puts glass west of and above the stones at 2,1,8 and 3,1,8. The box
        // grows to 3 x 2 x 1, the origin moves to 1,1,8 and the stones shift to x 1 and 2 of the
        // blueprint.
        send(new Packets.EditBlock(site.id(), new BlockPos(1, 2, 8), true, Direction.UP, new Vec3(1.5, 2, 8.5)));
        Site edited = sites().find(site.id()).get();
        assertEquals(new BlockPos(1, 1, 8), edited.origin());
        assertEquals("[3, 2, 1] 0,1,0 glass; 1,0,0 stone; 2,0,0 stone", cells(edited.blueprint(), 0));
        // Removing at the same position shrinks the site back to its first origin and cells.
        send(new Packets.EditBlock(site.id(), new BlockPos(1, 2, 8), false, Direction.UP, new Vec3(1.5, 2, 8.5)));
        edited = sites().find(site.id()).get();
        assertEquals(List.of(new BlockPos(2, 1, 8), cells(pair, 0)), List.of(edited.origin(), cells(edited.blueprint(), 0)));
    }

    @Test
    @SuppressWarnings("unchecked")
    void syncSitesHandsTheClientEveryFieldOfEachSite() throws ReflectiveOperationException {
        Site edited = new Site(UUID.randomUUID(), player.m_20148_(), "Sync ✓", new BlockPos(-4, 2, 6), 0, pair,
                UUID.randomUUID()).withBlueprint(new BlockPos(-4, 2, 6), 2, pair);
        Site plain = new Site(UUID.randomUUID(), UUID.randomUUID(), "Plain", new BlockPos(9, 1, 9), 1, pair, null);
        ModNetwork.sendTo(player, new Packets.SyncSites(List.of(edited, plain)));
        game.run("tick");
        // The client keeps the synced sites in a private static field, read here by reflection;
        // comparing Fixtures.fields also covers the edited site's rotation 2 and its extra UUID.
        Field field = ClientPacketHandler.class.getDeclaredField("sites");
        field.setAccessible(true);
        assertEquals(List.of(fields(edited), fields(plain)),
                ((List<Site>) field.get(null)).stream().map(Fixtures::fields).toList());
    }
}
