// Stand-in for Minecraft 1.20.1's Options (the host, which can't be had here): the use and attack keys.
package net.minecraft.client;

public class Options {
    /** keyUse */ public final KeyMapping f_92095_ = new KeyMapping();
    /** keyAttack */ public final KeyMapping f_92096_ = new KeyMapping();
}
