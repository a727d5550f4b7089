// Stand-in for Forge's Dist (the host, which can't be had here): the two sides.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
