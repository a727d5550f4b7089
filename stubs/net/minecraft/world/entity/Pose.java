// Stand-in for Minecraft 1.20.1's Pose (the host, which can't be had here): how an entity stands.
package net.minecraft.world.entity;

/**
 * Only STANDING here; Minecraft also has crouching, swimming, sleeping and others.
 */
public enum Pose { STANDING }
