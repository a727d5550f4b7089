// Stand-in for Minecraft 1.20.1's Screen (the host, which can't be had here): a menu holding widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import org.jetbrains.annotations.Nullable;

public abstract class Screen implements Renderable, GuiEventListener {
    public final List<AbstractWidget> widgets = new ArrayList<>();
    /** minecraft */ protected Minecraft f_96541_;
    /** width */ public int f_96543_;
    /** height */ public int f_96544_;
    /** font */ protected Font f_96547_;
    private @Nullable GuiEventListener focused;
    protected Screen(Component title) {}
    /** Opens at that size: widgets made again by init. */
    public void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_232761_();
    }
    /** init */ protected void m_7856_() {}
    /** rebuildWidgets */ protected void m_232761_() {
        widgets.clear();
        focus(null);
        m_7856_();
    }
    /** addRenderableWidget */ protected <T extends AbstractWidget> T m_142416_(T widget) { widgets.add(widget); return widget; }
    /** setInitialFocus */ protected void m_264313_(GuiEventListener listener) { focus(listener); }
    private void focus(@Nullable GuiEventListener listener) {
        if (focused != null) focused.setFocused(false);
        focused = listener;
        if (listener != null) listener.setFocused(true);
    }
    /** onClose */ public void m_7379_() { f_96541_.m_91152_(null); }
    /** isPauseScreen */ public boolean m_7043_() { return true; }
    /** tick */ public void m_86600_() {}
    /** mouseClicked: the first widget that takes it gets the focus (unless it rebuilt the screen) */
    public boolean m_6375_(double x, double y, int button) {
        for (AbstractWidget w : List.copyOf(widgets)) {
            if (w.m_6375_(x, y, button)) {
                if (widgets.contains(w)) focus(w);
                return true;
            }
        }
        return false;
    }
    /** keyPressed: 256 escape closes, other keys go to the focused widget */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape always closes here; the game first asks shouldCloseOnEsc, which a screen can
        // override to stay open.
        if (keyCode == 256) { m_7379_(); return true; }
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }
    public boolean charTyped(char c, int modifiers) { return focused != null && focused.charTyped(c, modifiers); }
    /** render: every widget */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget w : widgets) w.m_88315_(g, mouseX, mouseY, partialTick);
    }
    /** renderBackground: the world dimmed */
    public void m_280273_(GuiGraphics g) { g.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010); }
}
