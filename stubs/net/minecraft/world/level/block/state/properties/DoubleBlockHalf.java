// Stand-in for Minecraft 1.20.1's DoubleBlockHalf (the host, which can't be had here): tall block halves.
package net.minecraft.world.level.block.state.properties;

public enum DoubleBlockHalf { UPPER, LOWER }
