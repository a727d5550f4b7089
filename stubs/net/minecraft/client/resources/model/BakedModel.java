// Stand-in for Minecraft 1.20.1's BakedModel (the host, which can't be had here): every model is a full cube.
package net.minecraft.client.resources.model;

import net.minecraft.world.level.block.state.BlockState;

public record BakedModel(BlockState state) {}
