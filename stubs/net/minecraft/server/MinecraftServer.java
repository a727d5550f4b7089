// Stand-in for Minecraft 1.20.1's MinecraftServer (the host, which can't be had here): the integrated server with its two levels.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
    private final Path gameDir;
    private final long seed;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private int nextEntityId;
    /** How far from 0 0 of the overworld only operators may build (a dedicated server's
     *  spawn-protection); 0, as in single player, for none. */
    public int spawnProtection;

    public MinecraftServer(Path gameDir, long seed) {
        this.gameDir = gameDir;
        this.seed = seed;
        ServerLifecycleHooks.setCurrentServer(this);
        // Only these two levels; Minecraft also has the end.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
    }
    public Path getGameDir() { return gameDir; }
    public long getSeed() { return seed; }
    /**
     * Minecraft counts entity ids in one static counter on Entity, not per server.
     */
    public int nextEntityId() { return ++nextEntityId; }
    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.OVERWORLD); }
    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }
    @Nullable public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }
    /** one server tick: to-server messages, the levels, then each player's client copy */
    public void tick() {
        SimpleChannel.deliver(true);
        for (ServerLevel level : levels.values()) level.tick();
        for (ServerPlayer p : playerList.getPlayers()) {
            Minecraft mc = p.client();
            LocalPlayer lp = mc == null ? null : mc.f_91074_;
            if (lp == null || lp.serverPlayer != p) continue;
            if (mc.f_91073_ == null || mc.f_91073_.serverLevel() != p.m_284548_()) mc.f_91073_ = new ClientLevel(p.m_284548_());
            lp.setLevel(mc.f_91073_);
            lp.setPos(p.getX(), p.getY(), p.getZ());
            lp.setYRot(p.getYRot());
            lp.setXRot(p.getXRot());
            lp.setShiftKeyDown(p.m_6144_());
        }
    }
    public void saveAll() { for (ServerLevel level : levels.values()) level.save(); }
}
