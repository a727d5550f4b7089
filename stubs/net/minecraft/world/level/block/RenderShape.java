// Stand-in for Minecraft 1.20.1's RenderShape (the host, which can't be had here): how a block draws.
package net.minecraft.world.level.block;

public enum RenderShape { INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL }
