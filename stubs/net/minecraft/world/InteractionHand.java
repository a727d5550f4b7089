// Stand-in for Minecraft 1.20.1's InteractionHand (the host, which can't be had here): a hand.
package net.minecraft.world;

/**
 * Minecraft also has OFF_HAND; this stub has only the main hand.
 */
public enum InteractionHand { MAIN_HAND }
