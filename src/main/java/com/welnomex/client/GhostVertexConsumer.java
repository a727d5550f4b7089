package com.welnomex.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * Wraps the VertexConsumer of the ghost batch so that one batch draws ghost blocks in several
 * tints: every vertex colour is multiplied by the current tint and gets its alpha.
 */
public final class GhostVertexConsumer implements VertexConsumer {

    private final VertexConsumer delegate;
    /**
     * All factors start at 1, so before the first tint() colours pass unchanged and alpha becomes
     * 255.
     */
    private float red = 1.0f;
    private float green = 1.0f;
    private float blue = 1.0f;
    private float alpha = 1.0f;

    public GhostVertexConsumer(VertexConsumer delegate) {
        this.delegate = delegate;
    }

    /** Sets what the colour of every following vertex is multiplied by, and the alpha it gets. */
    public void tint(float r, float g, float b, float a) {
        red = r;
        green = g;
        blue = b;
        alpha = a;
    }

    /**
     * Each method returns this rather than the delegate, so chained calls keep going through the
     * tint.
     */
    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        delegate.m_5483_(x, y, z);
        return this;
    }

    /**
     * Only this method applies the tint. The incoming alpha is dropped and replaced by 255 *
     * alpha. The cast truncates, so alpha 0.5 gives 127, not 128.
     */
    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        delegate.m_6122_((int) (r * red), (int) (g * green), (int) (b * blue), (int) (255 * alpha));
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        delegate.m_7421_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        delegate.m_7122_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        delegate.m_7120_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        delegate.m_5601_(x, y, z);
        return this;
    }

    @Override
    public void m_5752_() {
        delegate.m_5752_();
    }

    @Override
    public void m_7404_(int r, int g, int b, int a) {
        delegate.m_7404_(r, g, b, a);
    }

    @Override
    public void m_141991_() {
        delegate.m_141991_();
    }
}
