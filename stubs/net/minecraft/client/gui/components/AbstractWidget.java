// Stand-in for Minecraft 1.20.1's AbstractWidget (the host, which can't be had here): a box on a screen.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
    private final int x, y;
    /** width */ protected int f_93618_;
    /** height */ protected int f_93619_;
    /** active */ public boolean f_93623_ = true;
    public boolean visible = true;
    protected boolean isHovered;
    private boolean focused;
    private final Component message;
    private @Nullable Tooltip tooltip;
    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; f_93618_ = width; f_93619_ = height; this.message = message;
    }
    /** getX */ public int m_252754_() { return x; }
    /** getY */ public int m_252907_() { return y; }
    public int getWidth() { return f_93618_; }
    public int getHeight() { return f_93619_; }
    /** getMessage */ public Component m_6035_() { return message; }
    /** isHoveredOrFocused */ public boolean m_274382_() { return isHovered || focused; }
    public boolean isFocused() { return focused; }
    public void setFocused(boolean focused) { this.focused = focused; }
    /** setTooltip */ public void m_257544_(Tooltip tooltip) { this.tooltip = tooltip; }
    public boolean isMouseOver(double mx, double my) { return visible && mx >= x && my >= y && mx < x + f_93618_ && my < y + f_93619_; }
    /** render: itself (marked as the widget's), then its tooltip when hovered */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        isHovered = isMouseOver(mouseX, mouseY);
        g.inWidget = true;
        m_87963_(g, mouseX, mouseY, partialTick);
        g.inWidget = false;
        if (isHovered && tooltip != null) g.tooltip(tooltip.message(), mouseX, mouseY);
    }
    /** renderWidget */ protected abstract void m_87963_(GuiGraphics g, int mouseX, int mouseY, float partialTick);
    /** mouseClicked: the left button, on an active widget under the point */
    public boolean m_6375_(double mx, double my, int button) {
        if (!f_93623_ || button != 0 || !isMouseOver(mx, my)) return false;
        // The game also plays the button click sound here; this stub plays none.
        onClick(mx, my);
        return true;
    }
    public void onClick(double mx, double my) {}
}
