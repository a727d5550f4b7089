// Stand-in for Minecraft 1.20.1's BlockPos (the host, which can't be had here): a block position.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) { super(x, y, z); }
    /** Unpacks m_121878_: x in the top 26 bits, z in the next 26, y in the low 12. */
    public static BlockPos of(long l) { return new BlockPos((int) (l >> 38), (int) (l << 52 >> 52), (int) (l << 26 >> 38)); }
    /** asLong */ public long m_121878_() { return m_121882_(x, y, z); }
    /** asLong */ public static long m_121882_(int x, int y, int z) { return (x & 0x3FFFFFFL) << 38 | (z & 0x3FFFFFFL) << 12 | y & 0xFFFL; }
    /** offset */ public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    /** below */ public BlockPos m_7495_() { return m_7918_(0, -1, 0); }
    /** relative */ public BlockPos m_121945_(Direction d) { return m_7918_(d.getStepX(), d.getStepY(), d.getStepZ()); }
    /** subtract */ public BlockPos m_121996_(Vec3i v) { return m_7918_(-v.x, -v.y, -v.z); }
    /** immutable */ public BlockPos m_7949_() { return this; }
    /** containing */ public static BlockPos m_274446_(Position p) { return m_274561_(p.x(), p.y(), p.z()); }
    /** containing */ public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }
        /** set */ public MutableBlockPos m_122178_(int x, int y, int z) { this.x = x; this.y = y; this.z = z; return this; }
        public BlockPos m_7949_() { return new BlockPos(x, y, z); }
    }
}
