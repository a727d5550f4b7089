// Stand-in for Minecraft 1.20.1's BlockStateProperties (the host, which can't be had here): shared properties.
package net.minecraft.world.level.block.state.properties;

import static net.minecraft.core.Direction.*;

import java.util.List;
import net.minecraft.core.Direction;

public final class BlockStateProperties {
    /** BED_PART ("part") */ public static final EnumProperty<BedPart> f_61391_ = EnumProperty.create("part", BedPart.class);
    /** SLAB_TYPE ("type") */ public static final EnumProperty<SlabType> f_61397_ = EnumProperty.create("type", SlabType.class);
    /** DOUBLE_BLOCK_HALF ("half") */ public static final EnumProperty<DoubleBlockHalf> f_61401_ = EnumProperty.create("half", DoubleBlockHalf.class);
    /**
     * Minecraft orders these north, east, south, west.
     */
    public static final EnumProperty<Direction> HORIZONTAL_FACING = new EnumProperty<>("facing", List.of(NORTH, SOUTH, WEST, EAST));
}
