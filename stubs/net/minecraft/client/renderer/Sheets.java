// Stand-in for Minecraft 1.20.1's Sheets (the host, which can't be had here): the block sheet's render type.
package net.minecraft.client.renderer;

public class Sheets {
    /** translucentCullBlockSheet */ public static RenderType m_110792_() { return new RenderType("translucent_cull_block_sheet"); }
}
