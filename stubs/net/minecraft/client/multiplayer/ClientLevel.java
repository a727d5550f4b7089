// Stand-in for Minecraft 1.20.1's ClientLevel (the host, which can't be had here): the client's view of a ServerLevel.
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

/**
 * Each call forwards to the wrapped ServerLevel, so both sides share one world, unlike Minecraft,
 * whose client level keeps its own copy synced by packets.
 */
public class ClientLevel extends Level {
    private final ServerLevel level;

    public ClientLevel(ServerLevel level) {
        super(true);
        this.level = level;
    }
    public ServerLevel serverLevel() { return level; }
    public List<ServerPlayer> players() { return level.players(); }
    /** getBlockState */
    public BlockState m_8055_(BlockPos pos) { return level.m_8055_(pos); }
    /** setBlock */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return level.m_7731_(pos, state, flags); }
    /** getGameTime */
    public long m_46467_() { return level.m_46467_(); }
    /** dimension */
    public ResourceKey<Level> m_46472_() { return level.m_46472_(); }
    /** getServer */
    public MinecraftServer m_7654_() { return level.m_7654_(); }
    /** getEntity */
    @Nullable public Entity m_6815_(int id) { return level.m_6815_(id); }
}
