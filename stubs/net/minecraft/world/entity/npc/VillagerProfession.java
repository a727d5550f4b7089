// Stand-in for Minecraft 1.20.1's VillagerProfession (the host, which can't be had here): the vanilla professions.
package net.minecraft.world.entity.npc;

import java.util.LinkedHashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

/**
 * This holds only a name, while Minecraft's profession also carries job sites, requested items and
 * a work sound.
 */
public record VillagerProfession(String name) {
    private static final Map<String, VillagerProfession> ALL = new LinkedHashMap<>();
    /** ARMORER */
    public static final VillagerProfession f_35586_ = of("armorer");
    /** TOOLSMITH */
    public static final VillagerProfession f_35598_ = of("toolsmith");
    /** WEAPONSMITH */
    public static final VillagerProfession f_35599_ = of("weaponsmith");
    static {
        for (String n : "none butcher cartographer cleric farmer fisherman fletcher leatherworker librarian mason nitwit shepherd".split(" ")) of(n);
    }
    private static VillagerProfession of(String name) {
        VillagerProfession p = new VillagerProfession(name);
        ALL.put(name, p);
        return p;
    }
    @Nullable public static VillagerProfession byName(String name) { return ALL.get(name.replace("minecraft:", "")); }
}
