package com.welnomex.client;

import com.welnomex.builder.Blueprint;
import com.welnomex.builder.MarkerItem;
import com.welnomex.network.ModNetwork;
import com.welnomex.network.Packets;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

@Mod.EventBusSubscriber(modid = "builderholograms", value = Dist.CLIENT)
public final class MarkerController {

	/**
	 * Length of the targeting ray for both tools. A miss anchors the hologram at the ray's end, up
	 * to this far away.
	 */
	private static final double REACH = 64.0D;

	/** Copy: first corner, waiting for the second. */
	@Nullable
	private static BlockPos firstCorner;

	/** The blueprint currently in the player's hands, as this client knows it. */
	@Nullable
	private static UUID pasteId;
	/** Where the hologram is floating, once the player has placed it. */
	@Nullable
	private static BlockPos placedAnchor;
	/** Quarter turns applied to the paste, 0 to 3. */
	private static int rotation;


	private MarkerController() {
	}

	/*
	 * ====== Clicks ========================================================
	 *
	 * Clicks with a marker (or while the hologram editor wants them) are handled here and
	 * cancelled, so vanilla neither uses the item nor swings for it.
	 */


	@SubscribeEvent
	public static void onClick(InputEvent.InteractionKeyMappingTriggered event) {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		// Off-hand triggers are ignored, so only a marker in the main hand reacts.
		if (player == null || event.getHand() != InteractionHand.MAIN_HAND) {
			return;
		}
		// Other interaction keys, such as pick block, pass through untouched.
		if (!event.isAttack() && !event.isUseItem()) {
			return;
		}

		ItemStack held = player.m_21205_();
		// The hologram editor may take over the click for the held item.
		boolean editing = HologramEditor.wantsClick(event.isAttack(), held);

		if (!editing && !MarkerItem.isMarker(held)) {
			return;
		}
		// Cancelled before the latch check, so repeated triggers of a held key are swallowed too
		// and vanilla never acts on a marker click.
		event.setCanceled(true);
		event.setSwingHand(false);

		/*
		 * Only the first trigger of a press is handled; the latch is cleared in the client tick
		 * once the key is released.
		 */
		if (event.isAttack()) {
			if (attackLatch) {
				return;
			}
			attackLatch = true;
		} else {
			if (useLatch) {
				return;
			}
			useLatch = true;
		}

		if (editing) {
			HologramEditor.onClick(event.isAttack(), held);
		} else if (event.isAttack()) {
			onLeftClick(held);
		} else {
			onRightClick(player, held);
		}
		player.m_6674_(InteractionHand.MAIN_HAND);
	}

	private static boolean attackLatch;
	private static boolean useLatch;

	private static void onLeftClick(ItemStack held) {
		if (MarkerItem.isPaste(held)) {
			// Masking with 3 wraps the quarter turns: 3 becomes 0.
			rotation = (rotation + 1) & 3;
		} else {
			firstCorner = null;
		}
	}

	private static void onRightClick(LocalPlayer player, ItemStack held) {
		if (MarkerItem.isEdit(held)) {
			ModNetwork.sendToServer(new Packets.FinishEdit());
			return;
		}
		if (MarkerItem.isAssign(held)) {
			if (Minecraft.m_91087_().f_91077_ instanceof EntityHitResult entityHit) {
				ModNetwork.sendToServer(new Packets.AssignWorker(MarkerItem.getSiteId(held),
						entityHit.m_82443_().m_19879_()));
			}
			return;
		}
		if (MarkerItem.isPaste(held)) {
			Blueprint blueprint = ClientPacketHandler.BLUEPRINTS.get(pasteId);
			if (blueprint == null) {
				return; // the blueprint has not arrived yet
			}
			if (placedAnchor == null) {
				placedAnchor = targetAnchor(player, 1.0F);
			} else if (player.m_6144_()) {
				placedAnchor = null; // pick it up and move it again
			} else {
				// The origin is computed with the current rotation, the same way the preview
				// computes it, so the confirmed paste lands where it was shown.
				ModNetwork.sendToServer(new Packets.ConfirmPlacement(pasteId, origin(blueprint, placedAnchor), rotation));
				placedAnchor = null;
			}
			return;
		}
		BlockPos target = targetBlock(player, 1.0F);
		// Looking at no block: the click is still consumed and latched, but nothing is marked.
		if (target == null) {
			return;
		}
		// Two right-clicks make a selection. The corner is cleared after sending, so the next
		// click starts a new one.
		if (firstCorner == null) {
			firstCorner = target;
		} else {
			ModNetwork.sendToServer(new Packets.CopyRegion(firstCorner, target));
			firstCorner = null;
		}
	}

	/*
	 * ====== Action bar =====================================================
	 *
	 * A hint of what the held marker does right now.
	 */

	private static int hintTimer;

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		// Only the END phase, so latches and state are updated once per tick.
		if (event.phase != TickEvent.Phase.END) {
			return;
		}
		Minecraft mc = Minecraft.m_91087_();
		// Clear the click latches once the keys are released.
		if (!mc.f_91066_.f_92096_.m_90857_()) {
			attackLatch = false;
		}
		if (!mc.f_91066_.f_92095_.m_90857_()) {
			useLatch = false;
		}

		LocalPlayer player = mc.f_91074_;
		ItemStack held = player == null ? ItemStack.f_41583_ : player.m_21205_();

		// Switching away from every marker discards a pending corner and the paste.
		if (!MarkerItem.isMarker(held)) {
			firstCorner = null;
			resetPaste(null);
			return;
		}

		if (MarkerItem.isPaste(held)) {
			firstCorner = null;
			UUID id = MarkerItem.getBlueprintId(held);
			// Calling equals on id means getBlueprintId must not return null for a paste marker.
			if (!id.equals(pasteId)) {
				// A different blueprint starts a fresh paste.
				resetPaste(id);
			}
			// Ask the server once for a blueprint that is not cached yet.
			if (!ClientPacketHandler.BLUEPRINTS.containsKey(id) && ClientPacketHandler.REQUESTED.add(id)) {
				ModNetwork.sendToServer(new Packets.RequestBlueprint(id));
			}
		} else {
			// Only the copy tool keeps a pending first corner; the edit and assign markers drop
			// it.
			if (!MarkerItem.isCopy(held)) {
				firstCorner = null;
			}
			// Any marker other than paste drops the paste, so going back to it starts unplaced at
			// rotation 0.
			resetPaste(null);
		}

		// The player is non-null here: with no player, held is empty and the marker check above
		// has already returned. Counting down from 10, the hint is sent again every eleventh tick,
		// and only while f_91080_ is null.
		if (hintTimer-- <= 0 && mc.f_91080_ == null) {
			hintTimer = 10;
			player.m_5661_(hint(held), true);
		}
	}

	/** Starts over for the given blueprint, or for none. */
	private static void resetPaste(@Nullable UUID id) {
		pasteId = id;
		placedAnchor = null;
		rotation = 0;
	}

	private static Component hint(ItemStack held) {
		String text;
		if (MarkerItem.isEdit(held)) {
			text = HologramEditor.site() == null
					? "Right-click to stop editing"
					: "Editing " + HologramEditor.site().name()
							+ ":  hold a block to add it   |   Left-click a hologram block: remove"
							+ "   |   Right-click: DONE";
		} else if (MarkerItem.isAssign(held)) {
			text = "Right-click one of your Builder workers to give it this hologram";
		} else if (MarkerItem.isPaste(held)) {
			if (!ClientPacketHandler.BLUEPRINTS.containsKey(pasteId)) {
				text = "Loading hologram...";
			} else if (placedAnchor == null) {
				text = "Right-click: PLACE   |   Left-click: ROTATE";
			} else {
				text = "Left-click: ROTATE   |   Right-click: CONFIRM   |   Sneak + Right-click: move";
			}
		} else {
			text = firstCorner == null
					? "Right-click a block: first corner"
					: "Right-click a block: second corner   |   Left-click: reset";
		}
		return Component.m_237113_(text).m_130940_(ChatFormatting.AQUA);
	}

	/*
	 * ====== Queries for the renderers ======================================
	 */

	/** The current paste, wherever it is floating, or null if not pasting. */
	@Nullable
	public static Preview preview(float partialTick) {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		if (player == null || pasteId == null || !MarkerItem.isPaste(player.m_21205_())) {
			return null;
		}
		Blueprint blueprint = ClientPacketHandler.BLUEPRINTS.get(pasteId);
		if (blueprint == null) {
			return null; // not loaded yet
		}
		boolean placed = placedAnchor != null;
		// Until placed, the anchor follows where the player looks, recomputed for each
		// partialTick.
		BlockPos anchor = placed ? placedAnchor : targetAnchor(player, partialTick);
		BlockPos origin = origin(blueprint, anchor);
		return new Preview(blueprint, origin, rotation, placed);
	}

	/**
	 * The corner the blueprint starts from, chosen so that the anchor sits in the middle of its
	 * rotated footprint.
	 */
	private static BlockPos origin(Blueprint blueprint, BlockPos anchor) {
		Vec3i size = blueprint.size(rotation);
		// Integer halves: a 5 by 7 footprint shifts the origin by -2 and -3, leaving the anchor on
		// the centre block. An even side of 4 shifts by -2, one past the middle.
		return anchor.m_7918_(-(size.m_123341_() / 2), 0, -(size.m_123343_() / 2));
	}

	public record Preview(Blueprint blueprint, BlockPos origin, int rotation, boolean placed) {
	}

	@Nullable
	public static BlockPos firstCorner() {
		return firstCorner;
	}

	/** The block the player is looking at, while holding the copy tool, for the corner markers. */
	@Nullable
	public static BlockPos copyTarget(float partialTick) {
		LocalPlayer player = Minecraft.m_91087_().f_91074_;
		if (player == null || !MarkerItem.isCopy(player.m_21205_())) {
			return null;
		}
		return targetBlock(player, partialTick);
	}

	/**
	 * The position the hologram snaps to: the block in front of the face you are pointing at.
	 * Pointing at nothing puts it where the look ray ends.
	 */
	private static BlockPos targetAnchor(LocalPlayer player, float partialTick) {
		HitResult hit = player.m_19907_(REACH, partialTick, false);
		if (hit instanceof BlockHitResult blockHit && hit.m_6662_() == HitResult.Type.BLOCK) {
			return blockHit.m_82425_().m_121945_(blockHit.m_82434_());
		}
		return BlockPos.m_274446_(hit.m_82450_());
	}

	@Nullable
	private static BlockPos targetBlock(LocalPlayer player, float partialTick) {
		HitResult hit = player.m_19907_(REACH, partialTick, false);
		return hit instanceof BlockHitResult blockHit && hit.m_6662_() == HitResult.Type.BLOCK
				? blockHit.m_82425_() : null;
	}
}
