// Stand-in for Minecraft 1.20.1's RenderType (the host, which can't be had here): a named way of drawing.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name) {
    /** lines */ public static RenderType m_110504_() { return new RenderType("lines"); }
    /** entityCutoutNoCull */
    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull[" + texture + "]"); }
}
