// Stand-in for Minecraft 1.20.1's KeyMapping (the host, which can't be had here): a key the host holds down.
package net.minecraft.client;

public class KeyMapping {
    private boolean down;
    /** isDown */ public boolean m_90857_() { return down; }
    public void setDown(boolean down) { this.down = down; }
}
