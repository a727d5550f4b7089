// Stand-in for Minecraft 1.20.1's ClientboundSetCarriedItemPacket (the host, which can't be had here): selects a hotbar slot.
package net.minecraft.network.protocol.game;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;

public class ClientboundSetCarriedItemPacket implements Packet<Object> {
    private final int slot;

    public ClientboundSetCarriedItemPacket(int slot) { this.slot = slot; }
    public void handle(Minecraft client) {
        if (client.f_91074_ != null && slot >= 0 && slot < 9) client.f_91074_.m_150109_().f_35977_ = slot;
    }
}
