package com.welnomex.builder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.properties.SlabType;

import org.jetbrains.annotations.Nullable;

/**
 * A captured 3D volume of block states, plus the bookkeeping the builder needs about it
 * (recipe materials, block count, rotation).
 *
 * <p>Empty cells ({@code null} entries) are implicit air: gaps inside the bounding box are not
 * rebuilt and not counted as materials. Cells are indexed as (y * sizeZ + z) * sizeX + x.</p>
 */
public final class Blueprint {

    private final int sizeX;
    private final int sizeY;
    private final int sizeZ;
    private final BlockState[] states;
    private final int blockCount;

    /**
     * Takes the array without copying; every caller passes a freshly built array that nothing
     * writes to afterwards, which keeps the memoized fields below valid.
     */
    private Blueprint(int sizeX, int sizeY, int sizeZ, BlockState[] states) {
        this.sizeX = sizeX;
        this.sizeY = sizeY;
        this.sizeZ = sizeZ;
        this.states = states;
        // Counted once, since cells never change; this includes cells that cost no item, such as
        // the upper half of a tall block.
        int count = 0;
        for (BlockState state : states) {
            if (state != null) {
                count++;
            }
        }
        blockCount = count;
    }

    /** Captures the volume between two world positions from the given level. */
    public static Blueprint capture(BlockGetter level, BlockPos from, BlockPos to) {
        int minX = Math.min(from.m_123341_(), to.m_123341_());
        int minY = Math.min(from.m_123342_(), to.m_123342_());
        int minZ = Math.min(from.m_123343_(), to.m_123343_());
        // Both corners are inclusive: from == to gives a 1x1x1 box, and corners 2 apart give a
        // side of 3. No size limit is applied here.
        int sizeX = Math.abs(from.m_123341_() - to.m_123341_()) + 1;
        int sizeY = Math.abs(from.m_123342_() - to.m_123342_()) + 1;
        int sizeZ = Math.abs(from.m_123343_() - to.m_123343_()) + 1;

        BlockState[] states = new BlockState[sizeX * sizeY * sizeZ];
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // The y, z, x loop order makes the index step by one; in a 4x3x5 box, cell (x=1, y=2, z=3)
        // is (2*5+3)*4+1 = 53.
        for (int y = 0; y < sizeY; y++) {
            for (int z = 0; z < sizeZ; z++) {
                for (int x = 0; x < sizeX; x++) {
                    BlockState state = level.m_8055_(cursor.m_122178_(minX + x, minY + y, minZ + z));
                    states[(y * sizeZ + z) * sizeX + x] = isEmpty(state) ? null : state;
                }
            }
        }
        return new Blueprint(sizeX, sizeY, sizeZ, states);
    }

    /** A block the builder neither places nor counts: air (including cave air) or a structure void. */
    private static boolean isEmpty(BlockState state) {
        return state.m_60795_() || state.m_60713_(Blocks.f_50454_);
    }

    /** A block the builder can place and that people expect to pay for with an item. */
    public static boolean isBuildable(BlockState state) {
        Item item = state.m_60734_().m_5456_();
        return item != Items.f_41852_;  // blocks without an item form map to air
    }

    /**
     * Items a block costs to build. Usually 1, but a double slab is rebuilt from two slabs;
     * the upper half of a tall block and the head of a bed cost nothing, since their
     * counterpart already pays for them.
     */
    public static int itemCount(BlockState state) {
        // Checked first, so a block without an item costs nothing whatever its half, part or slab
        // type.
        if (!isBuildable(state)) {
            return 0;
        }
        if (state.m_61138_(BlockStateProperties.f_61401_)
                && state.m_61143_(BlockStateProperties.f_61401_) == DoubleBlockHalf.UPPER) {
            return 0;   // the lower half already pays for the column
        }
        if (state.m_61138_(BlockStateProperties.f_61391_)
                && state.m_61143_(BlockStateProperties.f_61391_) == BedPart.HEAD) {
            return 0;   // the foot already pays for the bed
        }
        if (state.m_61138_(BlockStateProperties.f_61397_)
                && state.m_61143_(BlockStateProperties.f_61397_) == SlabType.DOUBLE) {
            return 2;   // two slab items
        }
        return 1;
    }

    /** Items needed to rebuild the blueprint, in discovery order. */
    public Map<Item, Integer> materials() {
        // Keeps first-seen order of the unrotated y, z, x scan; two double slabs of one kind merge
        // to 4.
        Map<Item, Integer> result = new LinkedHashMap<>();
        forEach(0, (x, y, z, state) -> {
            int count = itemCount(state);
            if (count > 0) {
                result.merge(state.m_60734_().m_5456_(), count, Integer::sum);
            }
        });
        return result;
    }

    /** The bulk building material. Falls back to a default item for empty blueprints. */
    public Item mainItem() {
        // memoized per instance: the blueprint is immutable
        if (mainItem == null) {
            // On equal counts Stream.max keeps the earlier element, so the first-discovered item
            // wins ties.
            mainItem = materials().entrySet().stream()
                    .max(Map.Entry.comparingByValue())
                    .map(Map.Entry::getKey)
                    .orElse(Items.f_42127_);
        }
        return mainItem;
    }

    private Item mainItem;

    /** Number of non-empty cells. */
    public int blockCount() {
        return blockCount;
    }

    public Vec3i size(int rotation) {
        // Odd quarter turns swap the X and Z sides: a 4x3x5 blueprint turned once is 5x3x4. Y
        // never changes.
        return (rotation & 1) == 0 ? new Vec3i(sizeX, sizeY, sizeZ) : new Vec3i(sizeZ, sizeY, sizeX);
    }

    /**
     * Visits every non-empty cell with its position and block state rotated by
     * {@code rotation} quarter turns clockwise (anchor at the min corner).
     */
    public void forEach(int rotation, BlockVisitor visitor) {
        // Masking keeps r in 0..3 for any int, so -1 means three clockwise turns and 5 means one.
        int r = rotation & 3;
        BlockState[] source = rotatedStates(r);
        for (int y = 0; y < sizeY; y++) {
            for (int z = 0; z < sizeZ; z++) {
                for (int x = 0; x < sizeX; x++) {
                    BlockState state = source[(y * sizeZ + z) * sizeX + x];
                    if (state == null) continue;

                    int dx, dz;
                    switch (r) {
                        // Positions stay in the min-corner frame of size(r): with sizeX 4 and
                        // sizeZ 5, cell (x=3, z=0) maps to (4, 3) after one turn.
                        case 1 -> { dx = sizeZ - 1 - z; dz = x; }
                        case 2 -> { dx = sizeX - 1 - x; dz = sizeZ - 1 - z; }
                        case 3 -> { dx = z; dz = sizeX - 1 - x; }
                        default -> { dx = x; dz = z; }
                    }
                    visitor.visit(dx, y, dz, state);
                }
            }
        }
    }

    /** Block states pre-rotated for a quarter-turn, computed once per rotation. */
    private BlockState[] rotatedStates(int rotation) {
        if (rotation == 0) {
            return states;
        }
        if (rotatedStates[rotation] == null) {
            // Relies on Rotation declaring its constants in clockwise quarter-turn order, so
            // values()[r] is r turns.
            Rotation rot = Rotation.values()[rotation];
            BlockState[] rotated = new BlockState[states.length];
            for (int i = 0; i < states.length; i++) {
                rotated[i] = states[i] == null ? null : states[i].m_60717_(rot);
            }
            rotatedStates[rotation] = rotated;
        }
        return rotatedStates[rotation];
    }

    /**
     * Slot 0 stays null because rotation 0 returns states itself; the other slots fill on first
     * use.
     */
    private final BlockState[][] rotatedStates = new BlockState[4][];

    @FunctionalInterface
    public interface BlockVisitor {
        void visit(int x, int y, int z, BlockState state);
    }

    /**
     * The blueprint with every state rotated {@code rotation} quarter turns clockwise,
     * clustered at the origin.
     */
    public Blueprint rotated(int rotation) {
        rotation &= 3;
        if (rotation == 0) {
            return this;
        }
        Vec3i size = size(rotation);
        // Every rotated position lies inside size(rotation), so each write from forEach lands
        // within out.
        BlockState[] out = new BlockState[size.m_123341_() * size.m_123342_() * size.m_123343_()];
        forEach(rotation, (x, y, z, state) ->
                out[(y * size.m_123343_() + z) * size.m_123341_() + x] = state);
        return new Blueprint(size.m_123341_(), size.m_123342_(), size.m_123343_(), out);
    }

    /** Result of an edit: the new blueprint plus how the origin anchor must shift to keep the world position. */
    public record Edited(Blueprint blueprint, int shiftX, int shiftY, int shiftZ) {}

    /**
     * Sets one cell, growing the bounds when it lies outside them. Empty states become
     * implicit air cells. Cost is O(volume).
     */
    public Edited with(int x, int y, int z, @Nullable BlockState state) {
        // The new bounds always include the old box and the new cell; the min values are 0 or
        // negative and become the anchor shift.
        int minX = Math.min(0, x), minY = Math.min(0, y), minZ = Math.min(0, z);
        int maxX = Math.max(sizeX - 1, x), maxY = Math.max(sizeY - 1, y), maxZ = Math.max(sizeZ - 1, z);
        // A 3x1x1 blueprint edited at x = -2 gives minX -2 and sX 2 - (-2) + 1 = 5; old cell 0
        // moves to index 2, and the anchor shifts by -2.
        int sX = maxX - minX + 1, sY = maxY - minY + 1, sZ = maxZ - minZ + 1;

        BlockState[] out = new BlockState[sX * sY * sZ];
        for (int cy = 0; cy < sizeY; cy++) {
            for (int cz = 0; cz < sizeZ; cz++) {
                for (int cx = 0; cx < sizeX; cx++) {
                    out[((cy - minY) * sZ + (cz - minZ)) * sX + (cx - minX)] =
                            states[(cy * sizeZ + cz) * sizeX + cx];
                }
            }
        }
        // Clearing a cell never shrinks the bounds; trimmed() does that. The array is copied even
        // when the cell lies inside.
        out[((y - minY) * sZ + (z - minZ)) * sX + (x - minX)] =
                state == null || isEmpty(state) ? null : state;
        return new Edited(new Blueprint(sX, sY, sZ, out), minX, minY, minZ);
    }

    /** The blueprint shrunk to the bounding box of its non-empty cells, with the anchor shifted to match. */
    public Edited trimmed() {
        // Min starts above any index and max below it, so a single non-empty cell sets both.
        int minX = sizeX, minY = sizeY, minZ = sizeZ;
        int maxX = -1, maxY = -1, maxZ = -1;
        for (int y = 0; y < sizeY; y++) {
            for (int z = 0; z < sizeZ; z++) {
                for (int x = 0; x < sizeX; x++) {
                    if (states[(y * sizeZ + z) * sizeX + x] != null) {
                        minX = Math.min(minX, x); maxX = Math.max(maxX, x);
                        minY = Math.min(minY, y); maxY = Math.max(maxY, y);
                        minZ = Math.min(minZ, z); maxZ = Math.max(maxZ, z);
                    }
                }
            }
        }
        // All six bounds move together, so maxX < 0 alone means no non-empty cell was found.
        if (maxX < 0) {
            // everything is air: keep one empty cell so the blueprint stays valid, anchor unchanged
            return new Edited(new Blueprint(1, 1, 1, new BlockState[1]), 0, 0, 0);
        }
        // Already tight: the same instance comes back, not a copy.
        if (minX == 0 && minY == 0 && minZ == 0 && maxX == sizeX - 1 && maxY == sizeY - 1 && maxZ == sizeZ - 1) {
            return new Edited(this, 0, 0, 0);
        }

        // Shifts here are 0 or positive: the anchor moves by minX, minY, minZ toward the kept
        // cells.
        int sX = maxX - minX + 1, sY = maxY - minY + 1, sZ = maxZ - minZ + 1;
        BlockState[] out = new BlockState[sX * sY * sZ];
        for (int y = 0; y < sY; y++) {
            for (int z = 0; z < sZ; z++) {
                for (int x = 0; x < sX; x++) {
                    out[(y * sZ + z) * sX + x] = states[((y + minY) * sizeZ + (z + minZ)) * sizeX + (x + minX)];
                }
            }
        }
        return new Edited(new Blueprint(sX, sY, sZ, out), minX, minY, minZ);
    }

    /**
     * The blueprint with every non-empty cell replaced by {@code function(state)}. A mapped
     * state that is null or empty leaves the cell empty.
     */
    public Blueprint map(UnaryOperator<BlockState> function) {
        // The size stays the same even when border cells become empty; trimmed() shrinks it.
        BlockState[] out = new BlockState[states.length];
        for (int i = 0; i < states.length; i++) {
            if (states[i] != null) {
                BlockState changed = function.apply(states[i]);
                out[i] = changed == null || isEmpty(changed) ? null : changed;
            }
        }
        return new Blueprint(sizeX, sizeY, sizeZ, out);
    }

    /**
     * Re-creates {@code from} as {@code to}, keeping every property (orientation, slab type,
     * waterlogging, ...) that the target block also defines.
     */
    public static BlockState convert(BlockState from, Block to) {
        // Starts from the target's default state, so properties the source lacks keep their
        // defaults and properties only the source has are dropped.
        BlockState result = to.m_49966_();
        for (Property<?> property : from.m_61147_()) {
            if (result.m_61138_(property)) {
                result = copyProperty(result, from, property);
            }
        }
        return result;
    }

    /**
     * Binding the wildcard to T lets the value read from source be passed to the same property's
     * setter.
     */
    private static <T extends Comparable<T>> BlockState copyProperty(BlockState target, BlockState source,
                                                                     Property<T> property) {
        return target.m_61124_(property, source.m_61143_(property));
    }

    /**
     * Compact network form: dimensions plus one state id per cell (0 means empty).
     */
    public void write(FriendlyByteBuf buf) {
        buf.m_130130_(sizeX);
        buf.m_130130_(sizeY);
        buf.m_130130_(sizeZ);
        for (BlockState state : states) {
            // Ids are shifted by one so 0 can mean empty; read() must consume the three sizes,
            // then one id per cell in the same index order.
            buf.m_130130_(state == null ? 0 : Block.m_49956_(state) + 1);
        }
    }

    public static Blueprint read(FriendlyByteBuf buf) {
        int sizeX = buf.m_130242_();
        int sizeY = buf.m_130242_();
        int sizeZ = buf.m_130242_();
        // every cell takes at least one byte, so the volume can never exceed what is left to read;
        // no side is empty, and the first two are checked alone so that the volume can't overflow
        long volume = (long) sizeX * sizeY * sizeZ;
        if (sizeX < 1 || sizeY < 1 || sizeZ < 1 || (long) sizeX * sizeY > buf.readableBytes()
                || volume > buf.readableBytes()) {
            throw new IllegalArgumentException("Invalid blueprint size " + sizeX + "x" + sizeY + "x" + sizeZ);
        }
        // volume is at most readableBytes, an int, so the cast keeps the value.
        BlockState[] states = new BlockState[(int) volume];
        for (int i = 0; i < states.length; i++) {
            int id = buf.m_130242_();
            states[i] = id == 0 ? null : Block.m_49803_(id - 1);
        }
        return new Blueprint(sizeX, sizeY, sizeZ, states);
    }

    /** Dedup palette + int array: compact for NBT and persistence. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("SizeX", sizeX);
        tag.m_128405_("SizeY", sizeY);
        tag.m_128405_("SizeZ", sizeZ);

        ListTag palette = new ListTag();
        Map<BlockState, Integer> indexes = new HashMap<>();
        // Cells left null keep the default 0, meaning empty. Equal states share one entry: stone,
        // dirt, stone gives palette [stone, dirt] and blocks [1, 2, 1].
        int[] blocks = new int[states.length];
        for (int i = 0; i < states.length; i++) {
            if (states[i] == null) continue;
            BlockState state = states[i];
            blocks[i] = indexes.computeIfAbsent(state, s -> {
                palette.add(NbtUtils.m_129202_(s));
                return palette.size();    // index + 1, so that 0 can mean "empty"
            });
        }
        tag.m_128365_("Palette", palette);
        tag.m_128385_("Blocks", blocks);
        return tag;
    }

    public static Blueprint load(CompoundTag tag) {
        HolderLookup.RegistryLookup<Block> blocks = BuiltInRegistries.f_256975_.m_255303_();
        ListTag paletteTag = tag.m_128437_("Palette", 10);
        BlockState[] palette = new BlockState[paletteTag.size()];
        for (int i = 0; i < palette.length; i++) {
            palette[i] = NbtUtils.m_247651_(blocks, paletteTag.m_128728_(i));
        }

        int sizeX = tag.m_128451_("SizeX");
        int sizeY = tag.m_128451_("SizeY");
        int sizeZ = tag.m_128451_("SizeZ");
        int[] data = tag.m_128465_("Blocks");
        BlockState[] states = new BlockState[sizeX * sizeY * sizeZ];
        // A shorter Blocks array leaves the remaining cells empty; extra entries are ignored.
        for (int i = 0; i < states.length && i < data.length; i++) {
            BlockState state = data[i] == 0 ? null : palette[data[i] - 1];
            // Re-applies the empty rule, so a loaded air state never counts as a block.
            states[i] = state == null || isEmpty(state) ? null : state;
        }
        return new Blueprint(sizeX, sizeY, sizeZ, states);
    }
}
