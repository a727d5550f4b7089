// Stand-in for Minecraft 1.20.1's BlockAndTintGetter (the host, which can't be had here): reads blocks to tint.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
