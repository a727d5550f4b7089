// Stand-in for Minecraft 1.20.1's TooltipFlag (the host, which can't be had here): tooltip mode.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;
    boolean isAdvanced();
}
