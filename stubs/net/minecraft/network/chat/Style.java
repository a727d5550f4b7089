// Stand-in for Minecraft 1.20.1's Style (the host, which can't be had here): colour and bold.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

public record Style(@Nullable Integer getColor, boolean isBold) {
    public static final Style EMPTY = new Style(null, false);
    /** withColor */ public Style m_178520_(int rgb) { return new Style(rgb, isBold); }
    /** A colour sets the colour, BOLD sets bold, RESET clears; other formats leave it. */
    public Style applyFormat(ChatFormatting f) {
        // Italic and other formats are dropped; Minecraft keeps them.
        return f == ChatFormatting.RESET ? EMPTY : f.getColor() != null ? new Style(f.getColor(), isBold) : new Style(getColor, isBold || f == ChatFormatting.BOLD);
    }
}
