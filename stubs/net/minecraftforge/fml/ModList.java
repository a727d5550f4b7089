// Stand-in for Forge's ModList (the host, which can't be had here): the ids of the loaded mods.
package net.minecraftforge.fml;

import java.util.*;

public final class ModList {
    private static final ModList INSTANCE = new ModList();
    final Set<String> ids = new HashSet<>();
    /** Whether the game runs with the Workers stand-in. */
    boolean workers;

    public static ModList get() { return INSTANCE; }

    /**
     * The workers flag alone makes workersmod count as loaded.
     */
    public boolean isLoaded(String modId) { return ids.contains(modId) || workers && modId.equals("workersmod"); }
}
