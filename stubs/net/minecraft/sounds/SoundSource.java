// Stand-in for Minecraft 1.20.1's SoundSource (the host, which can't be had here): sound categories.
package net.minecraft.sounds;

public enum SoundSource { BLOCKS, NEUTRAL, PLAYERS }
