// Stand-in for Minecraft 1.20.1's Tiers (the host, which can't be had here): tool materials.
package net.minecraft.world.item;

public enum Tiers implements Tier { GOLD }
