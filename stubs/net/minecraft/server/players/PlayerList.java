// Stand-in for Minecraft 1.20.1's PlayerList (the host, which can't be had here): the players logged in.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.jetbrains.annotations.Nullable;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }
    /** getPlayer */
    @Nullable public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }
    public List<ServerPlayer> getPlayers() { return List.copyOf(players); }
    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.m_284548_().addFreshEntity(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }
    public void remove(ServerPlayer player) {
        players.remove(player);
        player.m_284548_().removeEntity(player);
    }
    /** back to the overworld spawn */
    public ServerPlayer respawn(ServerPlayer player) {
        // Minecraft's respawn builds a new ServerPlayer at the player's respawn point; this moves
        // and returns the same object.
        player.moveTo(server.m_129783_());
        player.setPos(0.5, 1, 0.5);
        player.setYRot(0);
        player.setXRot(0);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }
}
