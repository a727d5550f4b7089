// Stand-in for Minecraft 1.20.1's SlabType (the host, which can't be had here): slab kinds.
package net.minecraft.world.level.block.state.properties;

public enum SlabType { TOP, BOTTOM, DOUBLE }
