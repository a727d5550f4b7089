// Stand-in for Minecraft 1.20.1's GuiEventListener (the host, which can't be had here): what takes clicks and keys.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    /** mouseClicked */ boolean m_6375_(double x, double y, int button);
    /** mouseScrolled */ default boolean m_6050_(double x, double y, double delta) { return false; }
    /** keyPressed */ default boolean m_7933_(int keyCode, int scanCode, int modifiers) { return false; }
    default boolean charTyped(char c, int modifiers) { return false; }
    default void setFocused(boolean focused) {}
}
