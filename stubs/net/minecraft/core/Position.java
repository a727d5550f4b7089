// Stand-in for Minecraft 1.20.1's Position (the host, which can't be had here): a point.
package net.minecraft.core;

public interface Position {
    double x();
    double y();
    double z();
}
