// Stand-in for Minecraft 1.20.1's Tier (the host, which can't be had here): a tool material.
package net.minecraft.world.item;

public interface Tier {
}
