// Stand-in for Minecraft 1.20.1's BlockRenderDispatcher (the host, which can't be had here): models and their renderer.
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();
    /** getBlockModel */ public BakedModel m_110910_(BlockState state) { return new BakedModel(state); }
    /** getModelRenderer */ public ModelBlockRenderer m_110937_() { return modelRenderer; }
}
