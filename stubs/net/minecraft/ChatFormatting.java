// Stand-in for Minecraft 1.20.1's ChatFormatting (the host, which can't be had here): colours and formats.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public enum ChatFormatting {
    GOLD(0xFFAA00), GRAY(0xAAAAAA), GREEN(0x55FF55), AQUA(0x55FFFF), RED(0xFF5555), LIGHT_PURPLE(0xFF55FF),
    YELLOW(0xFFFF55), WHITE(0xFFFFFF), BOLD(null), RESET(null);
    private final @Nullable Integer color;
    ChatFormatting(@Nullable Integer color) { this.color = color; }
    /** The RGB colour; null for the formats. */
    public @Nullable Integer getColor() { return color; }
}
