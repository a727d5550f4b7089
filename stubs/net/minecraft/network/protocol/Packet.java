// Stand-in for Minecraft 1.20.1's Packet (the host, which can't be had here): a vanilla packet to a client.
package net.minecraft.network.protocol;

import net.minecraft.client.Minecraft;

public interface Packet<T> {
    /** what the receiving client does with it */
    void handle(Minecraft client);
}
