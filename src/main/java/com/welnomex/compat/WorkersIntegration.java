package com.welnomex.compat;

import com.example.workersmod.api.WorkersApi;
import com.welnomex.builder.Blueprint;
import com.welnomex.builder.BuildSites;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

/**
 * Everything that talks to Workers, and everything that understands its answers.
 */
public final class WorkersIntegration {

	/** The outcome of handing a hologram to a worker. */
	public record Result(boolean success, String message) {
	}

	private WorkersIntegration() {
	}

	/** Registers this mod's build sites as a plan provider with Workers. */
	public static void register() {
		WorkersApi.registerPlanProvider("builderholograms", new WorkersApi.PlanProvider() {

			@Override
			public WorkersApi.Plan get(MinecraftServer server, String sourceId) {
				UUID id;
				try {
					// the site id follows the first ':'
					id = UUID.fromString(sourceId.substring(sourceId.indexOf(':') + 1));
				} catch (IllegalArgumentException e) {
					return null;
				}
				// The block list is only built when Workers calls the supplier. An unknown site id
				// yields null.
				return BuildSites.findAnywhere(server, id).map(site -> new WorkersApi.Plan(
						site.version(), site.name(), () -> blocks(site))).orElse(null);
			}

			/**
			 * The source id of the first site with this name whose box overlaps the given
			 * area, in any level, or null if there is none.
			 */
			@Override
			public String match(MinecraftServer server, String label, BlockPos min, BlockPos max) {
				// The upper corner is pushed out by one so both corners are included: min equal to
				// max gives a one-block box.
				AABB area = new AABB(min.m_123341_(), min.m_123342_(), min.m_123343_(),
						max.m_123341_() + 1, max.m_123342_() + 1, max.m_123343_() + 1);
				for (ServerLevel level : server.m_129785_()) {
					for (BuildSites.Site site : BuildSites.get(level).all()) {
						// The first match wins, so same-named overlapping sites resolve by level
						// order and then list order.
						if (site.name().equals(label) && site.box().m_82381_(area)) {
							return site.sourceId();
						}
					}
				}
				return null;
			}
		});
	}

	/**
	 * The workers assigned to one site: their total, and how many of them are building.
	 */
	public static int[] assigned(MinecraftServer server, BuildSites.Site site) {
		List<WorkersApi.Assigned> list = WorkersApi.assignedTo(server, site.sourceId());
		// Three assigned workers with one of them building give {3, 1}.
		return new int[] {list.size(), (int) list.stream()
				.filter(WorkersApi.Assigned::building).count()};
	}

	/** Tells Workers that a plan has changed. */
	public static void notifyChanged(MinecraftServer server) {
		WorkersApi.planChanged(server);
	}

	public static boolean isWorker(Entity entity) {
		return WorkersApi.isWorker(entity);
	}

	/** Hand a hologram's blocks over to a worker. */
	public static Result assign(ServerPlayer player, Entity worker, BuildSites.Site site) {
		WorkersApi.Result result = WorkersApi.addBuildPlan(worker, player, site.name(),
				blocks(site), site.sourceId(), site.version());
		return new Result(result.success(), result.message());
	}

	/**
	 * A fresh list on every call: the site's buildable blocks at their world positions.
	 */
	private static List<WorkersApi.PlanBlock> blocks(BuildSites.Site site) {
		List<WorkersApi.PlanBlock> blocks = new ArrayList<>();
		BlockPos origin = site.origin();
		// Positions are the origin plus the rotated offsets; states that are not buildable are
		// left out.
		site.blueprint().forEach(site.rotation(), (x, y, z, state) -> {
			if (Blueprint.isBuildable(state)) {
				blocks.add(new WorkersApi.PlanBlock(origin.m_7918_(x, y, z), state));
			}
		});
		return blocks;
	}
}
