// Stand-in for Minecraft 1.20.1's ServerPlayer (the host, which can't be had here): a player on the server, maybe with a client.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    /** connection */
    public ServerGamePacketListenerImpl f_8906_;
    public int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        f_8924_ = server;
        new ServerGamePacketListenerImpl(this, null);
    }
    @Nullable public Minecraft client() { return f_8906_ == null ? null : f_8906_.client; }
    protected int getPermissionLevel() { return permissionLevel; }
    /** serverLevel */
    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    /** teleportTo */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        changeDimension(level);
    }
    /** moves to that level's entity list; posts PlayerChangedDimensionEvent when it is another */
    public ServerPlayer changeDimension(ServerLevel to) {
        // Posts no EntityTravelToDimensionEvent and cannot be cancelled, unlike Forge.
        if (moveTo(to)) MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
        return this;
    }
    /** leaves this level's entity list for the other's, if it is another; true when it moved */
    public boolean moveTo(ServerLevel to) {
        ServerLevel from = m_284548_();
        if (from == to) return false;
        from.removeEntity(this);
        to.addFreshEntity(this);
        return true;
    }
}
