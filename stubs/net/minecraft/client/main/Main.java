// Stand-in for Minecraft 1.20.1's Main (the host, which can't be had here): a console game, one command a line.
package net.minecraft.client.main;

import com.example.workersmod.api.WorkersApi;
import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;

/**
 * Reads one command a line from standard input and drives a server, a client and one logged-in
 * player, unlike Minecraft's Main, which parses launcher options and opens the game window. boot
 * loads the mods, starts the server, joins the player and runs one tick. execute then splits each
 * line and hands it to run, which answers how many ticks follow it. A failing command only prints
 * an error, and reading goes on until quit.
 */
public final class Main {
    /** The offline UUID of "Player", the same on every start so what is saved stays theirs. */
    public static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("OfflinePlayer:Player".getBytes(StandardCharsets.UTF_8));
    private final MinecraftServer server;
    private final Minecraft mc;
    private final PrintStream out;
    private final boolean workers;
    private ServerPlayer player;
    private boolean stopped;
    private String[] args = {};
    private String line = "";

    private Main(MinecraftServer server, Minecraft mc, PrintStream out, boolean workers) {
        this.server = server;
        this.mc = mc;
        this.out = out;
        this.workers = workers;
    }

    /**
     * Takes --gameDir as Minecraft's launcher options do, plus --workers, --seed and
     * --spawnProtection, which Minecraft's client Main does not have.
     */
    public static void main(String[] argv) throws Exception {
        Path dir = Path.of("run");
        boolean workers = false;
        long seed = 0;
        int spawnProtection = 0;
        for (int i = 0; i < argv.length; i++) {
            switch (argv[i]) {
                case "--gameDir" -> dir = Path.of(argv[++i]);
                case "--workers" -> workers = true;
                case "--seed" -> seed = Long.parseLong(argv[++i]);
                case "--spawnProtection" -> spawnProtection = Integer.parseInt(argv[++i]);
                default -> System.err.println("unknown option " + argv[i]);
            }
        }
        Main game = boot(dir, workers, seed, new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        game.server.spawnProtection = spawnProtection;
        game.print("[game] Builder Holograms test world; type commands, quit to stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        // The game ticks only once at boot and then after each command read here, unlike
        // Minecraft, which runs its own timed loop of ticks and frames until the window closes.
        while (!game.stopped && (line = in.readLine()) != null) {
            game.execute(line);
        }
        if (!game.stopped) {
            game.quit();
        }
    }

    public static Main boot(Path gameDir, boolean workers, PrintStream out) {
        return boot(gameDir, workers, 0, out);
    }

    /** Loads the mods, starts the server with both levels, logs the player in and runs one tick. */
    public static Main boot(Path gameDir, boolean workers, long seed, PrintStream out) {
        ModLoader.load(gameDir, workers, out);
        if (workers) {
            out.println("[workers] plan providers: " + String.join(", ", WorkersApi.providers()));
        }
        MinecraftServer server = new MinecraftServer(gameDir, seed);
        Main game = new Main(server, new Minecraft(out), out, workers);
        // The player always joins under the fixed name Player and its offline UUID, where
        // Minecraft takes the name and UUID from its launch options.
        game.player = new ServerPlayer(server, server.m_129783_(), PLAYER_ID, "Player");
        game.player.setPos(0.5, 1, 0.5);
        game.player.f_8906_ = new ServerGamePacketListenerImpl(game.player, game.mc);
        game.join();
        game.tick();
        return game;
    }

    private void join() {
        clientFor(player);
        server.m_6846_().placeNewPlayer(player);
    }

    /** A new client level and local player for where the server player now is. */
    private void clientFor(ServerPlayer p) {
        ClientLevel level = new ClientLevel(p.m_284548_());
        mc.f_91073_ = level;
        mc.f_91074_ = new LocalPlayer(level, p);
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer player() {
        return player;
    }

    public Minecraft minecraft() {
        return mc;
    }

    /** Saves the world and stops reading commands. */
    public void quit() {
        server.saveAll();
        stopped = true;
        print("[game] saved; bye");
    }

    private void print(String s) {
        out.println(s);
    }

    private void tick() {
        server.tick();
        mc.tick();
    }

    /** Runs one command line, then one game tick (n for `tick n`); a wrong command only complains. */
    public void execute(String input) {
        line = input.strip();
        if (line.isEmpty() || line.startsWith("#") || stopped) {
            return;
        }
        args = line.split("\\s+");
        int ticks = 1;
        try {
            ticks = run(args[0]);
        } catch (IllegalArgumentException | IllegalStateException e) {
            print("[error] " + e.getMessage());
        } catch (RuntimeException e) {
            print("[error] " + args[0] + ": " + e);
            e.printStackTrace();
        }
        try {
            for (int i = 0; i < ticks; i++) {
                tick();
            }
        } catch (RuntimeException e) {
            print("[error] tick: " + e);
            e.printStackTrace();
        }
    }

    private String a(int i) {
        if (i >= args.length) {
            throw new IllegalArgumentException("missing arguments for " + args[0]);
        }
        return args[i];
    }

    /** The rest of the line after the first n words. */
    private String rest(int n) {
        String s = line;
        for (int i = 0; i < n; i++) {
            s = s.substring(s.indexOf(args[i]) + args[i].length()).strip();
        }
        if (s.isEmpty()) {
            throw new IllegalArgumentException("missing arguments for " + args[0]);
        }
        return s;
    }

    private int i(int i) {
        try {
            return Integer.parseInt(a(i));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad number " + a(i));
        }
    }

    private double d(int i) {
        try {
            return Double.parseDouble(a(i));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad number " + a(i));
        }
    }

    private BlockPos pos(int i) {
        return new BlockPos(i(i), i(i + 1), i(i + 2));
    }

    private static void check(boolean ok, String complaint) {
        if (!ok) {
            throw new IllegalArgumentException(complaint);
        }
    }

    /** Runs one command; answers how many ticks follow it. */
    private int run(String cmd) {
        ServerLevel level = player.m_284548_();
        Inventory inv = player.m_150109_();
        switch (cmd) {
            case "tick" -> {
                int n = args.length > 1 ? i(1) : 1;
                check(n >= 0, "bad tick count " + n);
                return n;
            }
            case "tp" -> player.setPos(d(1), d(2), d(3));
            case "look" -> {
                BlockPos p = pos(1);
                var eye = player.m_20299_(1f);
                double dx = p.m_123341_() + 0.5 - eye.f_82479_, dy = p.m_123342_() + 0.5 - eye.f_82480_,
                        dz = p.m_123343_() + 0.5 - eye.f_82481_;
                player.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90f);
                player.setXRot((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))));
            }
            case "where" -> print(String.format(Locale.ROOT, "[where] %.2f %.2f %.2f %.1f %.1f %s", player.getX(),
                    player.getY(), player.getZ(), player.getYRot(), player.getXRot(), level.m_46472_().location()));
            case "use" -> mc.use();
            case "attack" -> mc.attack();
            case "sneak" -> {
                check(a(1).equals("on") || a(1).equals("off"), "sneak on|off");
                player.setShiftKeyDown(a(1).equals("on"));
            }
            case "slot" -> {
                int n = i(1);
                check(n >= 0 && n < Inventory.m_36059_(), "bad slot " + n);
                inv.f_35977_ = n;
            }
            case "give" -> {
                ResourceLocation id = new ResourceLocation(a(1));
                Item item = BuiltInRegistries.f_257033_.get(id);
                check(BuiltInRegistries.f_257033_.containsKey(id) && item != Items.f_41852_, "unknown item " + a(1));
                int count = args.length > 2 ? i(2) : 1;
                check(count > 0, "bad count " + count);
                int left = count;
                while (left > 0) {
                    int n = Math.min(left, item.getMaxStackSize());
                    check(inv.m_36054_(new ItemStack(item, n)), "inventory full");
                    left -= n;
                }
                print("[give] " + count + "x " + new ItemStack(item).getHoverName().getString());
            }
            case "inv" -> inventory(inv);
            case "setblock" -> {
                BlockState state = state(a(4));
                level.m_7731_(pos(1), state, 3);
                print("[setblock] " + a(1) + " " + a(2) + " " + a(3) + " " + state);
            }
            case "fill" -> {
                BlockPos p = pos(1), q = pos(4);
                BlockState state = state(a(7));
                int x0 = Math.min(p.m_123341_(), q.m_123341_()), x1 = Math.max(p.m_123341_(), q.m_123341_());
                int y0 = Math.min(p.m_123342_(), q.m_123342_()), y1 = Math.max(p.m_123342_(), q.m_123342_());
                int z0 = Math.min(p.m_123343_(), q.m_123343_()), z1 = Math.max(p.m_123343_(), q.m_123343_());
                check((long) (x1 - x0 + 1) * (y1 - y0 + 1) * (z1 - z0 + 1) <= 32768, "too many blocks (max 32768)");
                int n = 0;
                for (int x = x0; x <= x1; x++) {
                    for (int y = y0; y <= y1; y++) {
                        for (int z = z0; z <= z1; z++, n++) {
                            level.m_7731_(new BlockPos(x, y, z), state, 3);
                        }
                    }
                }
                print("[fill] " + n + " blocks of " + state);
            }
            case "block" -> print("[block] " + a(1) + " " + a(2) + " " + a(3) + " " + level.m_8055_(pos(1)));
            case "screen" -> print(mc.describeScreen().stripTrailing());
            case "click" -> check(mc.clickLabel(rest(1)), "no button \"" + rest(1) + "\" on the screen");
            case "clickat" -> check(mc.clickAt(d(1), d(2)), "nothing took the click at " + a(1) + " " + a(2));
            case "scroll" -> check(mc.scroll(d(1), d(2), d(3)), "nothing took the scroll");
            case "type" -> check(mc.type(rest(1)), "nothing took the text (no box focused)");
            case "key" -> {
                int code = switch (a(1)) {
                    case "enter" -> 257;
                    case "escape" -> 256;
                    case "backspace" -> 259;
                    default -> throw new IllegalArgumentException("key enter|escape|backspace");
                };
                check(mc.key(code), "nothing took the key " + a(1));
            }
            // A frame is made only when this command asks for one, and comes back as text, unlike
            // Minecraft, which draws frames continuously to the window.
            case "render" -> print(mc.renderFrame().stripTrailing());
            case "summon" -> summon(level);
            case "offers" -> offers(level);
            case "workers" -> {
                check(a(1).equals("find") && args.length >= 9, "workers find <label> x1 y1 z1 x2 y2 z2");
                int n = args.length;
                String label = String.join(" ", Arrays.copyOfRange(args, 2, n - 6));
                BlockPos p = pos(n - 6), q = pos(n - 3);
                WorkersApi.Plan plan = WorkersApi.findPlan(server, label,
                        new BlockPos(Math.min(p.m_123341_(), q.m_123341_()), Math.min(p.m_123342_(), q.m_123342_()),
                                Math.min(p.m_123343_(), q.m_123343_())),
                        new BlockPos(Math.max(p.m_123341_(), q.m_123341_()), Math.max(p.m_123342_(), q.m_123342_()),
                                Math.max(p.m_123343_(), q.m_123343_())));
                print(plan == null ? "[workers] no plan"
                        : "[workers] " + plan.name() + " v" + plan.version() + ": " + plan.blocks().get().size() + " blocks");
            }
            case "op" -> {
                player.permissionLevel = 2;
                print("[op] Player is an operator");
            }
            case "gamemode" -> {
                check(a(1).equals("creative") || a(1).equals("survival"), "gamemode creative|survival");
                player.m_150110_().f_35937_ = a(1).equals("creative");
                print("[gamemode] " + a(1));
            }
            case "dim" -> {
                ResourceKey<Level> key = switch (a(1).replace("minecraft:", "")) {
                    case "overworld" -> Level.OVERWORLD;
                    case "the_nether" -> Level.NETHER;
                    default -> throw new IllegalArgumentException("dim overworld|the_nether");
                };
                check(!key.equals(level.m_46472_()), "already in " + a(1));
                player.changeDimension(server.getLevel(key));
                clientFor(player);
                print("[dim] " + key.location());
            }
            case "respawn" -> {
                player = server.m_6846_().respawn(player);
                clientFor(player);
                print("[respawn] " + player.m_284548_().m_46472_().location());
            }
            case "relog" -> {
                MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
                mc.m_91152_(null);
                server.m_6846_().remove(player);
                mc.f_91074_ = null;
                mc.f_91073_ = null;
                join();
                print("[relog] Player joined again");
            }
            case "save" -> {
                server.saveAll();
                print("[save] saved");
            }
            case "quit" -> {
                quit();
                return 0;
            }
            default -> throw new IllegalArgumentException("unknown command " + cmd);
        }
        return 1;
    }

    private void inventory(Inventory inv) {
        boolean any = false;
        for (int slot = 0; slot < inv.m_6643_(); slot++) {
            ItemStack s = inv.m_8020_(slot);
            if (s.m_41619_()) {
                continue;
            }
            any = true;
            Item item = s.m_41720_();
            print("[inv] " + slot + " " + s.m_41613_() + "x " + s.getHoverName().getString() + " ("
                    + BuiltInRegistries.f_257033_.m_7981_(item) + ")" + (item.m_5812_(s) ? " foil" : "")
                    + (slot == inv.f_35977_ ? " *" : ""));
            List<Component> tooltip = new ArrayList<>();
            item.m_7373_(s, mc.f_91073_, tooltip, TooltipFlag.NORMAL);
            tooltip.forEach(c -> print("[inv]   " + c.getString()));
        }
        if (!any) {
            print("[inv] empty");
        }
    }

    /** Parses `name[prop=value,...]` into a block state. */
    private static BlockState state(String text) {
        int open = text.indexOf('[');
        String name = open < 0 ? text : text.substring(0, open);
        ResourceLocation id = new ResourceLocation(name);
        check(BuiltInRegistries.f_256975_.containsKey(id), "unknown block " + name);
        BlockState state = BuiltInRegistries.f_256975_.get(id).m_49966_();
        if (open >= 0) {
            check(text.endsWith("]"), "bad block state " + text);
            for (String pair : text.substring(open + 1, text.length() - 1).split(",")) {
                String[] kv = pair.split("=", 2);
                Property<?> prop = state.m_61147_().stream().filter(p -> p.getName().equals(kv[0].strip()))
                        .findFirst().orElseThrow(() -> new IllegalArgumentException(name + " has no property " + kv[0]));
                check(kv.length == 2, "bad block state " + text);
                state = with(state, prop, kv[1].strip());
            }
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> prop, String value) {
        return state.m_61124_(prop, prop.getValue(value)
                .orElseThrow(() -> new IllegalArgumentException("bad value " + prop.getName() + "=" + value)));
    }

    /** Spawns a villager or a worker two blocks in front of the player. */
    private void summon(ServerLevel level) {
        Entity e;
        if (a(1).equals("villager")) {
            VillagerProfession prof = VillagerProfession.byName(a(2));
            check(prof != null, "unknown profession " + a(2));
            int lvl = i(3);
            check(lvl >= 1 && lvl <= 5, "villager level 1-5");
            e = new Villager(level, prof, lvl);
        } else if (a(1).equals("worker")) {
            check(workers, "Workers isn't loaded (start with --workers)");
            e = new WorkersApi.Worker(level, player);
        } else {
            throw new IllegalArgumentException("summon villager <profession> <level> | summon worker");
        }
        double yaw = Math.toRadians(player.getYRot());
        e.setPos(player.getX() - 2 * Math.sin(yaw), player.getY(), player.getZ() + 2 * Math.cos(yaw));
        level.addFreshEntity(e);
        print("[summon] " + a(1) + " #" + e.m_19879_());
    }

    private void offers(ServerLevel level) {
        boolean any = false;
        for (Entity e : level.getAllEntities()) {
            if (!(e instanceof Villager v)) {
                continue;
            }
            any = true;
            VillagerData data = v.m_7141_();
            String head = "[offers] villager #" + v.m_19879_() + " " + data.m_35571_().name() + " level "
                    + data.m_35576_() + ": ";
            if (v.m_6616_().isEmpty()) {
                print(head + "no offers");
            }
            for (MerchantOffer o : v.m_6616_()) {
                print(head + o.getCostA().m_41613_() + "x " + o.getCostA().getHoverName().getString() + " -> "
                        + o.getResult().m_41613_() + "x " + o.getResult().getHoverName().getString());
            }
        }
        if (!any) {
            print("[offers] no villagers");
        }
    }
}
