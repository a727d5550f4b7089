// Stand-in for Minecraft 1.20.1's Abilities (the host, which can't be had here): a player's game mode powers.
package net.minecraft.world.entity.player;

public class Abilities {
    /** instabuild */
    public boolean f_35937_;
}
