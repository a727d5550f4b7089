// Stand-in for Minecraft 1.20.1's InteractionResult (the host, which can't be had here): a use's outcome.
package net.minecraft.world;

public enum InteractionResult {
    /**
     * Minecraft also has CONSUME_PARTIAL.
     */
    SUCCESS, CONSUME, PASS, FAIL;
}
