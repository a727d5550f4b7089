// Stand-in for Minecraft 1.20.1's Entity (the host, which can't be had here): something with a place and a view in a level.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final int id;
    private UUID uuid = UUID.randomUUID();
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    private boolean shiftKeyDown;
    private CompoundTag persistentData;
    private RandomSource random;
    /** tickCount */
    public int f_19797_;

    public Entity(Level level) {
        this.level = level;
        // Ids come from the server here, whereas Minecraft takes them from a static counter in
        // Entity.
        id = level.m_7654_().nextEntityId();
    }
    /** getId */
    public int m_19879_() { return id; }
    /** getUUID */
    public UUID m_20148_() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    /** level */
    public Level m_9236_() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    /** isShiftKeyDown */
    public boolean m_6144_() { return shiftKeyDown; }
    public Component getName() { return Component.m_237113_(getClass().getSimpleName()); }
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }
    /** getRandom: seeded from the world seed and the id */
    public RandomSource m_217043_() {
        // This is seeded from the world seed and the id, whereas Minecraft creates each entity's
        // random unseeded.
        if (random == null) random = RandomSource.create(level.m_7654_().getSeed() ^ id * 0x9E3779B97F4A7C15L);
        return random;
    }
    /** position */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    /** blockPosition */
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    /** getPose */
    public Pose m_20089_() { return Pose.STANDING; }
    /** getDimensions */
    public EntityDimensions m_6972_(Pose pose) { return new EntityDimensions(0.6f, 1.8f); }
    /** getEyeHeight */
    public float m_20192_() { return m_6972_(m_20089_()).height * 0.85f; }
    public AABB getBoundingBox() { return m_6972_(m_20089_()).m_20393_(m_20182_()); }
    /** getViewVector: yaw 0 looks to +z, 90 to -x; pitch 90 down */
    public Vec3 m_20252_(float partialTick) {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
    /** getEyePosition */
    public Vec3 m_20299_(float partialTick) { return new Vec3(x, y + m_20192_(), z); }
    /** distanceToSqr */
    public double m_20280_(Entity other) { return m_20182_().m_82557_(other.m_20182_()); }
    protected int getPermissionLevel() { return 0; }
    /** hasPermissions */
    public boolean m_20310_(int level) { return getPermissionLevel() >= level; }
    /** pick: the first block on the view ray that is neither air nor fluid, else a miss at its end */
    public HitResult m_19907_(double distance, float partialTick, boolean includeFluids) {
        // Both the eye position and the view vector ignore partialTick, so there is no blending
        // between ticks as in Minecraft.
        Vec3 from = m_20299_(partialTick), d = m_20252_(partialTick);
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_}, v = {d.f_82479_, d.f_82480_, d.f_82481_}, next = new double[3], delta = new double[3];
        int[] b = new int[3], step = new int[3];
        Direction[][] faces = {{Direction.EAST, Direction.WEST}, {Direction.UP, Direction.DOWN}, {Direction.SOUTH, Direction.NORTH}};
        for (int a = 0; a < 3; a++) {
            b[a] = (int) Math.floor(o[a]);
            step[a] = v[a] > 0 ? 1 : v[a] < 0 ? -1 : 0;
            delta[a] = step[a] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / v[a]);
            next[a] = step[a] == 0 ? Double.POSITIVE_INFINITY : (step[a] > 0 ? b[a] + 1 - o[a] : o[a] - b[a]) * delta[a];
        }
        Direction face = Direction.m_122366_(-v[0], -v[1], -v[2]);
        for (double t = 0; t <= distance; ) {
            BlockPos pos = new BlockPos(b[0], b[1], b[2]);
            BlockState s = level.m_8055_(pos);
            // Every non-air block counts as a full cube, and any block holding fluid is passed
            // through, so includeFluids is ignored. Minecraft instead clips against block shapes
            // and stops at fluids when asked.
            if (!s.m_60795_() && s.getFluidState().m_76178_()) return new BlockHitResult(from.m_82549_(d.m_82490_(t)), face, pos, false);
            int a = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            t = next[a];
            next[a] += delta[a];
            b[a] += step[a];
            face = faces[a][step[a] > 0 ? 1 : 0];
        }
        Vec3 end = from.m_82549_(d.m_82490_(distance));
        return BlockHitResult.miss(end, Direction.m_122366_(v[0], v[1], v[2]), BlockPos.m_274446_(end));
    }
}
