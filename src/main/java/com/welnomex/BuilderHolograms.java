/*
 * Runs when the loader constructs the mod, in a fixed order: the item registry hooks onto the mod
 * event bus, then the COMMON config, then network messages.
 */
package com.welnomex;

import com.welnomex.compat.Workers;
import com.welnomex.compat.WorkersIntegration;
import com.welnomex.network.ModNetwork;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * The mod's start: registers its items, config, network messages and the Workers plan provider.
 */
@Mod("builderholograms")
public final class BuilderHolograms {

    public BuilderHolograms() {
        ModItems.ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        ModNetwork.register();
        // Skipped when Workers.isLoaded() is false, so the mod runs without that integration.
        if (Workers.isLoaded()) {
            WorkersIntegration.register();
        }
    }
}
