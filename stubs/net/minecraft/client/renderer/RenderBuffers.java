// Stand-in for Minecraft 1.20.1's RenderBuffers (the host, which can't be had here): holds the recording buffer source.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();
    /** bufferSource */ public MultiBufferSource.BufferSource m_110104_() { return bufferSource; }
}
