// Stand-in for Minecraft 1.20.1's LocalPlayer (the host, which can't be had here): the client's copy of its ServerPlayer.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.m_20148_(), serverPlayer.getName().getString());
        this.serverPlayer = serverPlayer;
        // Shared with the ServerPlayer; Minecraft's LocalPlayer keeps separate ones.
        inventory = serverPlayer.m_150109_();
        abilities = serverPlayer.m_150110_();
        setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        setYRot(serverPlayer.getYRot());
        setXRot(serverPlayer.getXRot());
    }
    public Minecraft client() { return Minecraft.m_91087_(); }
    /** getId: the server's id for this player */
    public int m_19879_() { return serverPlayer.m_19879_(); }
    protected int getPermissionLevel() { return serverPlayer.permissionLevel; }
}
