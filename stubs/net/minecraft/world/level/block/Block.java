// Stand-in for Minecraft 1.20.1's Block (the host, which can't be had here): a block type.
package net.minecraft.world.level.block;

import java.util.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import org.jetbrains.annotations.Nullable;

public class Block {
    private static final List<BlockState> BY_ID = new ArrayList<>();
    private final List<BlockState> states = new ArrayList<>();
    private final SoundType soundType;
    private BlockState defaultState;
    private boolean collision = true, replaceable, air;
    private RenderShape renderShape = RenderShape.MODEL;
    private FluidState fluid = FluidState.EMPTY;
    /** A solid full cube; one state per combination of the properties' values, numbered over all blocks. */
    public Block(SoundType soundType, Property<?>... properties) {
        this.soundType = soundType;
        List<Property<?>> props = Arrays.stream(properties).sorted(Comparator.comparing(Property::getName)).toList();
        int count = 1;
        for (Property<?> p : props) count *= p.getPossibleValues().size();
        for (int i = 0; i < count; i++) {
            Comparable<?>[] values = new Comparable<?>[props.size()];
            for (int j = props.size() - 1, rest = i; j >= 0; rest /= props.get(j--).getPossibleValues().size())
                values[j] = props.get(j).getPossibleValues().get(rest % props.get(j).getPossibleValues().size());
            // Each state gets its id over all blocks, in the order blocks are built; Minecraft
            // numbers states instead when blocks are registered, in its block state registry.
            states.add(new BlockState(this, props, values, i, BY_ID.size()));
            BY_ID.add(states.get(i));
        }
        defaultState = states.get(0);
    }
    public Block noCollision() { collision = false; return this; }
    public Block replaceable() { replaceable = true; return this; }
    /** No collision, replaceable, invisible. */
    public Block air() { air = true; return noCollision().replaceable().shape(RenderShape.INVISIBLE); }
    public Block shape(RenderShape shape) { renderShape = shape; return this; }
    public Block fluid(FluidState f) { fluid = f; return this; }
    public <T extends Comparable<T>> Block def(Property<T> p, T value) { defaultState = defaultState.m_61124_(p, value); return this; }
    public boolean hasCollision() { return collision; }
    public boolean isReplaceable() { return replaceable; }
    public boolean isAir() { return air; }
    public RenderShape getRenderShape() { return renderShape; }
    public SoundType getSoundType() { return soundType; }
    public FluidState getFluidState() { return fluid; }
    public List<BlockState> getPossibleStates() { return states; }
    /** block.<ns>.<path> */
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.m_135815_();
    }
    /** defaultBlockState */ public BlockState m_49966_() { return defaultState; }
    /** asItem: air for a block without an item */ public Item m_5456_() { return Item.byBlock(this); }
    /** getStateForPlacement */ public @Nullable BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }
    /** byItem: a BlockItem's block, else air */ public static Block m_49814_(Item item) { return item instanceof BlockItem b ? b.m_40614_() : Blocks.f_50016_; }
    /** getId */ public static int m_49956_(BlockState state) { return state.id(); }
    /** stateById: air for an unknown id */
    public static BlockState m_49803_(int id) { return id >= 0 && id < BY_ID.size() ? BY_ID.get(id) : Blocks.f_50016_.m_49966_(); }
}
