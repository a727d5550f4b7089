// Stand-in for Minecraft 1.20.1's BedPart (the host, which can't be had here): bed halves.
package net.minecraft.world.level.block.state.properties;

public enum BedPart { HEAD, FOOT }
