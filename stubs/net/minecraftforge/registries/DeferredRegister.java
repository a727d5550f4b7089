// Stand-in for Forge's DeferredRegister (the host, which can't be had here): entries registered when RegisterEvent comes.
package net.minecraftforge.registries;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String modId;
    private final List<Runnable> entries = new ArrayList<>();

    private DeferredRegister(Registry<T> registry, String modId) { this.registry = registry; this.modId = modId; }

    public static <B> DeferredRegister<B> create(Registry<B> registry, String modId) { return new DeferredRegister<>(registry, modId); }

    /**
     * Unlike Forge's version, this accepts duplicate names and calls made after RegisterEvent
     * without throwing, and entries added after the event wait for another RegisterEvent.
     */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> o = new RegistryObject<>(new ResourceLocation(modId, name));
        entries.add(() -> {
            I v = sup.get();
            registry.register(o.name, v);
            o.value = v;
        });
        return o;
    }

    public void register(IEventBus bus) { bus.register(this); }

    @SubscribeEvent
    void onRegister(RegisterEvent event) {
        if (event.getRegistry() == registry) entries.forEach(Runnable::run);
    }
}
