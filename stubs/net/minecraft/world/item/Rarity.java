// Stand-in for Minecraft 1.20.1's Rarity (the host, which can't be had here): item rarity.
package net.minecraft.world.item;

public enum Rarity {
    /**
     * Minecraft also has COMMON and RARE.
     */
    UNCOMMON, EPIC
}
