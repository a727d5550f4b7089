// Stand-in for Forge's ModLoader (the host, which can't be had here): finds, constructs and configures the mods.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MARK = "Lnet/minecraftforge/fml/common/Mod";
    private static boolean loaded;

    private ModLoader() {}

    /**
     * First call: loads the mods on the classpath and logs what they registered. Every call: sets whether
     * Workers is there and (re)loads the configs from gameDir.
     */
    public static synchronized void load(Path gameDir, boolean workers, PrintStream log) {
        ModList.get().workers = workers;
        if (!loaded) {
            loaded = true;
            try {
                loadMods(log);
            } catch (Exception e) {
                throw new IllegalStateException("Mod loading failed", e);
            }
        }
        for (ModLoadingContext m : ModLoadingContext.MODS)
            m.configs.forEach((type, spec) -> spec.load(gameDir.resolve("config")
                    .resolve(m.modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml")));
    }

    private static void loadMods(PrintStream log) throws Exception {
        Items.bootstrap();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        List<Class<?>> subscribers = new ArrayList<>();
        for (URL url : Collections.list(cl.getResources("META-INF/mods.toml"))) {
            List<Config> mods = new TomlParser().parse(url).get("mods");
            for (Config mod : mods) ModList.get().ids.add(mod.get("modId"));
            Path root = url.getProtocol().equals("jar") ? FileSystems.newFileSystem(url.toURI(), Map.of()).getPath("/")
                    : Path.of(url.toURI()).getParent().getParent();
            List<Path> files;
            try (Stream<Path> s = Files.walk(root)) {
                files = s.filter(p -> p.toString().endsWith(".class")).sorted().toList();
            }
            for (Path p : files) {
                if (!new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1).contains(MARK)) continue;
                String name = root.relativize(p).toString().replace(p.getFileSystem().getSeparator(), ".");
                Class<?> c = Class.forName(name.substring(0, name.length() - 6), false, cl);
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null) {
                    ModLoadingContext.current = new ModLoadingContext(mod.value());
                    ModLoadingContext.MODS.add(ModLoadingContext.current);
                    var ctor = c.getDeclaredConstructor();
                    ctor.setAccessible(true);
                    ctor.newInstance();
                    log.println("[forge] loaded mod " + mod.value());
                }
                if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(c);
            }
        }
        for (Class<?> c : subscribers) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            // The game is always treated as the client, so subscribers limited to the dedicated
            // server are skipped.
            if (!Arrays.asList(s.value()).contains(Dist.CLIENT)) continue;
            log.println("[forge] event subscriber " + c.getName());
            // The stub's annotation has no bus choice, so every client subscriber goes on the
            // Forge bus, whereas Forge puts a MOD-bus subscriber on its mod's own bus.
            MinecraftForge.EVENT_BUS.register(c);
        }
        for (ModLoadingContext m : ModLoadingContext.MODS) {
            // Only the item registry's RegisterEvent is posted, once per mod bus, whereas Forge
            // posts one for every registry.
            m.bus.post(new RegisterEvent(ForgeRegistries.ITEMS));
            BuiltInRegistries.f_257033_.keySet().stream().filter(k -> k.getNamespace().equals(m.modId))
                    .forEach(k -> log.println("[forge] registered item " + k));
        }
        NetworkRegistry.CHANNELS.forEach(c -> log.println("[forge] channel " + c.name + ": " + c.messageCount() + " messages"));
    }
}
