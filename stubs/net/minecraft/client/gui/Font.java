// Stand-in for Minecraft 1.20.1's Font (the host, which can't be had here): 6 pixels a character, 9 high.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import org.joml.Matrix4f;

public class Font {
    /**
     * Every character counts 6 wide here; the game measures each glyph's own width.
     */
    public static final int CHAR_WIDTH = 6, LINE_HEIGHT = 9;
    public enum DisplayMode { NORMAL }
    /** width */ public int m_92895_(String text) { return CHAR_WIDTH * text.codePointCount(0, text.length()); }
    /** width */ public int m_92852_(Component text) { return m_92895_(text.getString()); }
    /** plainSubstrByWidth: the longest start that fits */
    public String m_92834_(String text, int maxWidth) {
        int n = Math.max(0, maxWidth / CHAR_WIDTH);
        return text.codePointCount(0, text.length()) <= n ? text : text.substring(0, text.offsetByCodePoints(0, n));
    }
    /** drawInBatch: records the text in a recording buffer source; answers the x after it */
    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f pose,
                         MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        if (buffers instanceof MultiBufferSource.BufferSource source) source.texts.add(text.getString());
        return (int) x + m_92852_(text);
    }
}
