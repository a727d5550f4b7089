// Stand-in for Minecraft 1.20.1's Rarity (the host, which can't be had here): item rarity.
package net.minecraft.world.item;

import net.minecraft.ChatFormatting;

public enum Rarity {
    COMMON(ChatFormatting.WHITE), UNCOMMON(ChatFormatting.YELLOW), RARE(ChatFormatting.AQUA), EPIC(ChatFormatting.LIGHT_PURPLE);
    public final ChatFormatting color;
    Rarity(ChatFormatting color) { this.color = color; }
}
