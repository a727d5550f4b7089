// Stand-in for Forge's NetworkDirection (the host, which can't be had here): which side a message goes to.
package net.minecraftforge.network;

/**
 * Forge also has login directions.
 */
public enum NetworkDirection { PLAY_TO_SERVER, PLAY_TO_CLIENT }
