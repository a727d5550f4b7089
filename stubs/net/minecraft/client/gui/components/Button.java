// Stand-in for Minecraft 1.20.1's Button (the host, which can't be had here): runs its OnPress when clicked.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Button extends AbstractWidget {
    /** DEFAULT_NARRATION */ protected static final CreateNarration f_252438_ = Supplier::get;
    protected final OnPress onPress;
    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }
    public void onClick(double mx, double my) { onPress.onPress(this); }
    /** renderWidget */ protected void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Draws only the centred label, whereas Minecraft also draws the button's background
        // texture behind it.
        g.m_280137_(Minecraft.m_91087_().f_91062_, m_6035_().getString(), m_252754_() + f_93618_ / 2, m_252907_() + (f_93619_ - 8) / 2, f_93623_ ? 0xFFFFFF : 0xA0A0A0);
    }
    public interface OnPress { void onPress(Button button); }
    public interface CreateNarration { MutableComponent createNarrationMessage(Supplier<MutableComponent> defaultNarration); }
}
