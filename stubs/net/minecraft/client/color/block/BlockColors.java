// Stand-in for Minecraft 1.20.1's BlockColors (the host, which can't be had here): the grass tint.
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class BlockColors {
    /** getColor: grass green for grass blocks and short grass, else -1 (no tint) */
    public int m_92577_(BlockState state, @Nullable BlockAndTintGetter level, @Nullable BlockPos pos, int tintIndex) {
        String id = String.valueOf(BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()));
        // One fixed green, ignoring level, pos and tint index; the game tints grass by the biome
        // at pos.
        return id.equals("minecraft:grass_block") || id.equals("minecraft:short_grass") ? 0x79C05A : -1;
    }
}
