package com.welnomex.compat;

import net.minecraftforge.fml.ModList;

/**
 * Whether the optional Workers mod is present.
 */
public final class Workers {

	public static final String MODID = "workersmod";

	private Workers() {
	}

	/**
	 * Looks only at the mod list by MODID, which must match the id Workers registers.
	 */
	public static boolean isLoaded() {
		return ModList.get().isLoaded(MODID);
	}
}
