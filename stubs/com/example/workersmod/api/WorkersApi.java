// Stand-in for the Workers mod's WorkersApi (which can't be had here): plan providers and builder workers that hold one plan each.
package com.example.workersmod.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public final class WorkersApi {
    private static final Map<String, PlanProvider> PROVIDERS = new LinkedHashMap<>();

    private WorkersApi() {
    }

    /** What another mod offers to build: a plan by its source id, and the source id of a labelled area. */
    public interface PlanProvider {
        @Nullable Plan get(MinecraftServer server, String sourceId);

        @Nullable String match(MinecraftServer server, String label, BlockPos min, BlockPos max);
    }

    public record Plan(int version, String name, Supplier<List<PlanBlock>> blocks) {
    }

    public record PlanBlock(BlockPos pos, BlockState state) {
    }

    public record Assigned(Entity worker, boolean building) {
    }

    public record Result(boolean success, String message) {
    }

    /** A builder worker: belongs to its owner and holds at most one plan. */
    public static class Worker extends LivingEntity {
        public final UUID owner;
        @Nullable String sourceId;
        int version;
        List<PlanBlock> blocks = List.of();

        public Worker(Level level, Player owner) {
            super(level);
            this.owner = owner.m_20148_();
        }

        @Override
        public Component getName() {
            return Component.m_237113_("Builder Worker");
        }

        /** getDimensions */
        @Override
        public EntityDimensions m_6972_(Pose pose) {
            return new EntityDimensions(0.6f, 1.95f);
        }

        /** True while some block of the plan is not yet in the world. */
        public boolean building() {
            Level level = m_9236_();
            return blocks.stream().anyMatch(b -> level.m_8055_(b.pos()).m_60734_() != b.state().m_60734_());
        }

        @Nullable public String sourceId() {
            return sourceId;
        }
    }

    public static void registerPlanProvider(String id, PlanProvider provider) {
        PROVIDERS.put(id, provider);
    }

    /** The ids of the registered plan providers. */
    public static Set<String> providers() {
        return PROVIDERS.keySet();
    }

    public static boolean isWorker(Entity entity) {
        return entity instanceof Worker;
    }

    private static List<Worker> workers(MinecraftServer server) {
        List<Worker> list = new ArrayList<>();
        for (ServerLevel level : server.m_129785_()) {
            for (Entity e : level.getAllEntities()) {
                if (e instanceof Worker w) {
                    list.add(w);
                }
            }
        }
        return list;
    }

    /** The workers holding a plan of that source id. */
    public static List<Assigned> assignedTo(MinecraftServer server, String sourceId) {
        List<Assigned> list = new ArrayList<>();
        for (Worker w : workers(server)) {
            if (sourceId.equals(w.sourceId)) {
                list.add(new Assigned(w, w.building()));
            }
        }
        return list;
    }

    /** Asks each held plan's provider again: drops plans that are gone, takes newer versions. */
    public static void planChanged(MinecraftServer server) {
        for (Worker w : workers(server)) {
            if (w.sourceId == null) {
                continue;
            }
            int colon = w.sourceId.indexOf(':');
            PlanProvider provider = PROVIDERS.get(colon < 0 ? w.sourceId : w.sourceId.substring(0, colon));
            if (provider == null) {
                continue;
            }
            Plan plan = provider.get(server, w.sourceId);
            if (plan == null) {
                w.sourceId = null;
                w.blocks = List.of();
            } else if (plan.version() != w.version) {
                w.version = plan.version();
                w.blocks = List.copyOf(plan.blocks().get());
            }
        }
    }

    public static Result addBuildPlan(Entity worker, Player player, String name, List<PlanBlock> blocks,
            String sourceId, int version) {
        String who = worker.getName().getString();
        if (!(worker instanceof Worker w)) {
            return new Result(false, who + " is no worker");
        }
        if (!w.owner.equals(player.m_20148_())) {
            return new Result(false, who + " belongs to someone else");
        }
        w.sourceId = sourceId;
        w.version = version;
        w.blocks = List.copyOf(blocks);
        return new Result(true, who + " will build " + name);
    }

    /** What Workers does when a worker is pointed at a labelled area: the first provider's match, then its plan. */
    @Nullable
    public static Plan findPlan(MinecraftServer server, String label, BlockPos min, BlockPos max) {
        for (PlanProvider provider : PROVIDERS.values()) {
            String id = provider.match(server, label, min, max);
            Plan plan = id == null ? null : provider.get(server, id);
            if (plan != null) {
                return plan;
            }
        }
        return null;
    }
}
