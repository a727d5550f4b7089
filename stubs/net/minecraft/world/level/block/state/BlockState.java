// Stand-in for Minecraft 1.20.1's BlockState (the host, which can't be had here): a block state.
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final List<Property<?>> properties;
    private final Comparable<?>[] values;
    private final int index, id;
    /** Made by Block for each combination of values: index among the block's states, id over all states. */
    public BlockState(Block block, List<Property<?>> properties, Comparable<?>[] values, int index, int id) {
        this.block = block; this.properties = properties; this.values = values; this.index = index; this.id = id;
    }
    public int id() { return id; }
    /** getBlock */ public Block m_60734_() { return block; }
    /** is */ public boolean m_60713_(Block b) { return block == b; }
    /** isAir */ public boolean m_60795_() { return block.isAir(); }
    /** canBeReplaced */ public boolean m_247087_() { return block.isReplaceable(); }
    /** getRenderShape */ public RenderShape m_60799_() { return block.getRenderShape(); }
    /** getSoundType */ public SoundType m_60827_() { return block.getSoundType(); }
    /** getCollisionShape */ public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.hasCollision() ? VoxelShape.BLOCK : VoxelShape.EMPTY; }
    /**
     * The fluid belongs to the block alone, while in Minecraft a state's fluid can depend on its
     * values, such as waterlogged.
     */
    public FluidState getFluidState() { return block.getFluidState(); }
    /** getProperties */ public Collection<Property<?>> m_61147_() { return properties; }
    /** hasProperty */ public boolean m_61138_(Property<?> p) { return properties.contains(p); }
    /** getValue */ @SuppressWarnings("unchecked") public <T extends Comparable<T>> T m_61143_(Property<T> p) { return (T) values[indexOf(p)]; }
    /** setValue: the canonical state with that value */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        int i = indexOf(p), to = p.getPossibleValues().indexOf(value), stride = 1;
        if (to < 0) throw new IllegalArgumentException(value + " is no value of " + p.getName());
        for (int j = i + 1; j < properties.size(); j++) stride *= properties.get(j).getPossibleValues().size();
        return block.getPossibleStates().get(index + (to - p.getPossibleValues().indexOf(values[i])) * stride);
    }
    /** rotate: turns a horizontal facing; other states stay */
    public BlockState m_60717_(Rotation rotation) {
        EnumProperty<Direction> facing = BlockStateProperties.HORIZONTAL_FACING;
        // Any block with a horizontal facing turns here, while Minecraft asks the block, and
        // Block's own rotate keeps the state.
        return m_61138_(facing) ? m_61124_(facing, rotation.rotate(m_61143_(facing))) : this;
    }
    private int indexOf(Property<?> p) {
        if (!m_61138_(p)) throw new IllegalArgumentException(this + " has no property " + p.getName());
        return properties.indexOf(p);
    }
    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> value) { return p.getName((T) value); }
    /** Like minecraft:oak_stairs[facing=east] */
    public String toString() {
        StringJoiner props = new StringJoiner(",", "[", "]").setEmptyValue("");
        for (int i = 0; i < values.length; i++) props.add(properties.get(i).getName() + "=" + name(properties.get(i), values[i]));
        // Minecraft prints the block as Block{id} before the brackets, not the bare id.
        return BuiltInRegistries.f_256975_.m_7981_(block) + props.toString();
    }
}
