/*
 * Draws a button as flat filled rectangles rather than a textured look. Its Style gives three ARGB
 * colours (idle fill, hovered fill, text), the fill is picked from the button's state on each
 * draw, and the label is drawn centred without a shadow.
 */
package com.welnomex.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** A flat-styled button with solid fills, used throughout the planner GUI. */
public class FlatButton extends Button {

    /**
     * Each constant holds three ARGB colours in the order base fill, hovered fill and text colour.
     * A base with alpha 0, as in TAB, means no background is drawn when idle.
     */
    public enum Style {
        NEUTRAL(0xFF2E323C, 0xFF404552, 0xFFE6E6E6),
        PRIMARY(0xFFC9961A, 0xFFE0AE2E, 0xFF1A1A1A),
        DANGER(0xFF7A2E2E, 0xFFA03C3C, 0xFFFFFFFF),
        TAB(0x00000000, 0xFF2A2E38, 0xFF9A9EA8),
        TAB_SELECTED(0xFF2E323C, 0xFF2E323C, 0xFFFFD25A);

        final int base;
        final int hover;
        final int text;

        Style(int base, int hover, int text) {
            this.base = base;
            this.hover = hover;
            this.text = text;
        }
    }

    /**
     * This can be changed by setStyle after construction. The draw method reads it fresh every
     * frame, so the next frame already shows the new colours.
     */
    private Style style;

    public FlatButton(int x, int y, int width, int height, Component message, Style style,
                      OnPress onPress) {
        super(x, y, width, height, message, onPress, f_252438_);
        this.style = style;
    }

    public FlatButton(int x, int y, int width, int height, String message, Style style, OnPress onPress) {
        this(x, y, width, height, Component.m_237113_(message), style, onPress);
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // When f_93623_ is false a fixed dark fill and a grey text colour are used, whatever the
        // Style. Otherwise hovering picks the style's hover colour over its base colour.
        int background = !this.f_93623_ ? 0xFF24272E : this.m_274382_() ? style.hover : style.base;
        // The top byte is the alpha. For example, TAB's base 0x00000000 >>> 24 is 0, so an idle
        // tab gets no fill at all.
        if (background >>> 24 != 0) {
            graphics.m_280509_(this.m_252754_(), this.m_252907_(),
                    this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, background);
        }
        // A selected tab also gets a 2-pixel strip along its bottom edge, in the same gold as its
        // text.
        if (style == Style.TAB_SELECTED) {
            graphics.m_280509_(this.m_252754_(), this.m_252907_() + this.f_93619_ - 2,
                    this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, 0xFFFFD25A);
        }
        Font font = Minecraft.m_91087_().f_91062_;
        int color = this.f_93623_ ? style.text : 0xFF5E626C;
        // For example, with width 100, text width 40 and height 20, the label starts 30 px from
        // the left edge and 6 px below the top.
        graphics.m_280614_(font, this.m_6035_(),
                this.m_252754_() + (this.f_93618_ - font.m_92852_(this.m_6035_())) / 2,
                this.m_252907_() + (this.f_93619_ - 8) / 2, color, false);
    }
}
