// Stand-in for Minecraft 1.20.1's ServerGamePacketListenerImpl (the host, which can't be had here): a player's link to its client.
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import org.jetbrains.annotations.Nullable;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    @Nullable public final Minecraft client;

    public ServerGamePacketListenerImpl(ServerPlayer player, @Nullable Minecraft client) {
        this.player = player;
        this.client = client;
        player.f_8906_ = this;
    }
    /** send: applied on this player's client; dropped when there is none */
    public void m_9829_(Packet<?> packet) {
        // Runs at once; Minecraft sends it over the connection.
        if (client != null && client.f_91074_ != null && client.f_91074_.serverPlayer == player) packet.handle(client);
    }
}
