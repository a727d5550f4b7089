// Stand-in for Minecraft 1.20.1's Level (the host, which can't be had here): a dimension's blocks, time and players.
package net.minecraft.world.level;

import java.util.List;
import org.jetbrains.annotations.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockAndTintGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(new ResourceLocation("minecraft:overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(new ResourceLocation("minecraft:the_nether"));
    /** isClientSide */
    public final boolean f_46443_;
    protected Level(boolean clientSide) { f_46443_ = clientSide; }
    public abstract List<? extends Player> players();
    /** setBlock */
    public abstract boolean m_7731_(BlockPos pos, BlockState state, int flags);
    /** getGameTime */
    public abstract long m_46467_();
    /** dimension */
    public abstract ResourceKey<Level> m_46472_();
    /** getServer */
    public abstract MinecraftServer m_7654_();
    /** getEntity */
    @Nullable public abstract Entity m_6815_(int id);
    /** a vanilla block's default state, by path */
    public static BlockState block(String name) {
        Blocks.bootstrap();
        return BuiltInRegistries.f_256975_.get(new ResourceLocation(name)).m_49966_();
    }
    /** getFluidState */
    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).getFluidState(); }
    /** hasChunksAt: every chunk column between the two within 8 chunks of a player here */
    public boolean m_46832_(BlockPos from, BlockPos to) {
        // Loading is modelled only by distance: a column counts as loaded when some player here is
        // within 8 columns of it, whereas Minecraft asks its chunk source.
        int x0 = Math.min(from.m_123341_(), to.m_123341_()) >> 4, x1 = Math.max(from.m_123341_(), to.m_123341_()) >> 4;
        int z0 = Math.min(from.m_123343_(), to.m_123343_()) >> 4, z1 = Math.max(from.m_123343_(), to.m_123343_()) >> 4;
        List<? extends Player> ps = players();
        for (int cx = x0; cx <= x1; cx++)
            for (int cz = z0; cz <= z1; cz++) {
                boolean near = false;
                for (Player p : ps) {
                    BlockPos b = p.m_20183_();
                    near |= Math.max(Math.abs((b.m_123341_() >> 4) - cx), Math.abs((b.m_123343_() >> 4) - cz)) <= 8;
                }
                if (!near) return false;
            }
        return true;
    }
    /** noCollision: no block with a collision shape overlaps the box */
    public boolean m_45756_(@Nullable Entity entity, AABB box) {
        // Only blocks are checked, each as a full cube; Minecraft also tests block shapes,
        // entities and the world border.
        for (int x = (int) Math.floor(box.f_82288_); x <= (int) Math.floor(box.f_82291_); x++)
            for (int y = (int) Math.floor(box.f_82289_); y <= (int) Math.floor(box.f_82292_); y++)
                for (int z = (int) Math.floor(box.f_82290_); z <= (int) Math.floor(box.f_82293_); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    if (!m_8055_(p).m_60812_(this, p).m_83281_() && box.m_82381_(new AABB(p))) return false;
                }
        return true;
    }
    /** playSound: every player here (but the one given) with a client hears it */
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Distance, volume and pitch are ignored, and every listed player with a client hears the
        // sound; Minecraft limits it by range.
        for (Player p : players()) {
            Minecraft c = p.client();
            if (p != except && c != null)
                c.print("[sound] " + sound.getLocation() + " at " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_());
        }
    }
}
