// Stand-in for Minecraft 1.20.1's NbtUtils (the host, which can't be had here): states and positions as NBT.
package net.minecraft.nbt;

import java.util.Optional;
import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    /** writeBlockState: {Name:"ns:path", Properties:{name:value}} */
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag(), props = new CompoundTag();
        tag.m_128359_("Name", String.valueOf(BuiltInRegistries.f_256975_.m_7981_(state.m_60734_())));
        for (Property<?> p : state.m_61147_()) props.m_128359_(p.getName(), name(state, p));
        if (!props.isEmpty()) tag.m_128365_("Properties", props);
        return tag;
    }
    /** readBlockState: an unknown block is air; unknown properties or values keep the default */
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        Optional<Block> block = tag.contains("Name") ? blocks.get(new ResourceLocation(tag.m_128461_("Name"))) : Optional.empty();
        if (block.isEmpty()) return Blocks.f_50016_.m_49966_();
        BlockState state = block.get().m_49966_();
        CompoundTag props = tag.m_128469_("Properties");
        // Unknown property values are kept without a word; Minecraft logs a warning for each.
        for (Property<?> p : block.get().m_49966_().m_61147_()) state = with(state, p, props.m_128461_(p.getName()));
        return state;
    }
    private static <T extends Comparable<T>> String name(BlockState state, Property<T> p) { return p.getName(state.m_61143_(p)); }
    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> p, String name) {
        return p.getValue(name).map(v -> state.m_61124_(p, v)).orElse(state);
    }
    /** writeBlockPos: {X,Y,Z} */
    public static CompoundTag m_129224_(BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("X", pos.m_123341_());
        tag.m_128405_("Y", pos.m_123342_());
        tag.m_128405_("Z", pos.m_123343_());
        return tag;
    }
    /** readBlockPos */ public static BlockPos m_129239_(CompoundTag t) { return new BlockPos(t.m_128451_("X"), t.m_128451_("Y"), t.m_128451_("Z")); }
}
