// Stand-in for Minecraft 1.20.1's ServerLevel (the host, which can't be had here): a flat dimension with its entities and saved data.
package net.minecraft.server.level;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level {
    private static BlockState stone, grass, air;
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    /**
     * Only blocks set so far live here and are saved to blocks.dat, where Minecraft keeps
     * generated chunks in region files.
     */
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final DimensionDataStorage dataStorage;
    private final Path blocksFile;
    private long time;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false);
        this.server = server;
        this.dimension = dimension;
        Path dir = server.getGameDir().resolve("world").resolve(dimension.location().m_135815_());
        dataStorage = new DimensionDataStorage(dir.resolve("data"));
        blocksFile = dir.resolve("blocks.dat");
        if (stone == null) { stone = block("stone"); grass = block("grass_block"); air = block("air"); }
        if (Files.exists(blocksFile)) {
            ListTag list = DimensionDataStorage.read(blocksFile).m_128437_("Blocks", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag t = list.m_128728_(i);
                blocks.put(NbtUtils.m_129239_(t.m_128469_("Pos")),
                        NbtUtils.m_247651_(BuiltInRegistries.f_256975_.m_255303_(), t.m_128469_("State")));
            }
        }
    }
    /** getBlockState: what was set, else flat terrain */
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : pos.m_123342_() < 0 ? stone : pos.m_123342_() == 0 ? grass : air;
    }
    /** setBlock */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored and any height is stored, whereas Minecraft's setBlock uses the
        // flags for updates and returns false outside the build height.
        BlockState old = m_8055_(pos);
        blocks.put(pos.m_7949_(), state);
        return old != state;
    }
    /** mayInteract: not for a non-operator within the overworld's spawn protection around 0 0 */
    public boolean m_7966_(Player player, BlockPos pos) {
        // Minecraft measures spawn protection from the world spawn and also checks the world
        // border, neither of which happens here.
        return this != server.m_129783_() || player.m_20310_(2)
                || Math.max(Math.abs(pos.m_123341_()), Math.abs(pos.m_123343_())) >= server.spawnProtection;
    }
    /** getGameTime */
    public long m_46467_() { return time; }
    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }
    /** getServer */
    public MinecraftServer m_7654_() { return server; }
    /** getEntity */
    @Nullable public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }
    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public List<ServerPlayer> players() {
        List<ServerPlayer> list = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p) list.add(p);
        return list;
    }
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }
    public void removeEntity(Entity entity) { entities.remove(entity); }
    public Iterable<Entity> getAllEntities() { return new ArrayList<>(entities); }
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        time++;
        for (Entity e : new ArrayList<>(entities)) {
            // Entities only get their tick count raised and a LivingTickEvent; their own tick
            // methods, which Minecraft runs, are not called.
            e.f_19797_++;
            if (e instanceof LivingEntity l) MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(l));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }
    /** writes the dirty saved data and the block map */
    public void save() {
        dataStorage.save();
        ListTag list = new ListTag();
        blocks.forEach((pos, state) -> {
            CompoundTag t = new CompoundTag();
            t.m_128365_("Pos", NbtUtils.m_129224_(pos));
            t.m_128365_("State", NbtUtils.m_129202_(state));
            list.add(t);
        });
        CompoundTag root = new CompoundTag();
        root.m_128365_("Blocks", list);
        DimensionDataStorage.write(root, blocksFile);
    }
}
