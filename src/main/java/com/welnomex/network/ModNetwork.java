/*
 * Creates the mod's single Forge SimpleChannel and registers every message with its direction,
 * encoder, decoder and handler, then offers three send helpers that the rest of the mod uses.
 * Message ids come from a counter in the order register() is called, so register() must run before
 * any send, and client and server must register the same list in the same order for ids to line
 * up. The client classes, such as the marker controller, send their requests through sendToServer.
 */
package com.welnomex.network;

import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The whole protocol, in one place - everything else is encode/decode halves of these
 * messages.
 *
 * Versioned so that a mismatch between client and server is refused at login rather than ending
 * in a decoder exception when the set of messages changes.
 */
public final class ModNetwork {

	/**
	 * Bump this whenever a message is added, removed, reordered or changes its wire format, since
	 * any of these shifts ids or bytes between peers.
	 */
	private static final String VERSION = "5";

	/**
	 * The supplier reports the local version, and both acceptance predicates allow only that exact
	 * string, so a peer reporting "5" connects and one reporting "6" is refused on either side.
	 */
	public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
			ResourceLocation.fromNamespaceAndPath("builderholograms", "main"),
			() -> VERSION,
			VERSION::equals,
			VERSION::equals);

	/**
	 * Incremented once per registered message: OpenMenu gets 0, BlueprintData 1, and so on through
	 * SaveEdit at 20, for 21 messages in all.
	 */
	private static int nextId = 0;


	private ModNetwork() {
	}


	public static void register() {
		// The three server-to-client messages are registered first; every message after them
		// travels from client to server.
		register(Packets.OpenMenu.class, NetworkDirection.PLAY_TO_CLIENT,
				Packets.OpenMenu::encode, Packets.OpenMenu::decode, Packets.OpenMenu::handle);
		register(Packets.BlueprintData.class, NetworkDirection.PLAY_TO_CLIENT,
				Packets.BlueprintData::encode, Packets.BlueprintData::decode, Packets.BlueprintData::handle);
		register(Packets.SyncSites.class, NetworkDirection.PLAY_TO_CLIENT,
				Packets.SyncSites::encode, Packets.SyncSites::decode, Packets.SyncSites::handle);
		register(Packets.StartCopy.class, NetworkDirection.PLAY_TO_SERVER,
				Packets.StartCopy::encode, Packets.StartCopy::decode, Packets.StartCopy::handle);
		register(Packets.CopyRegion.class, NetworkDirection.PLAY_TO_SERVER,
				Packets.CopyRegion::encode, Packets.CopyRegion::decode, Packets.CopyRegion::handle);
		register(Packets.SelectBlueprint.class, NetworkDirection.PLAY_TO_SERVER,
				Packets.SelectBlueprint::encode, Packets.SelectBlueprint::decode, Packets.SelectBlueprint::handle);
		register(Packets.RequestBlueprint.class, NetworkDirection.PLAY_TO_SERVER,
				Packets.RequestBlueprint::encode, Packets.RequestBlueprint::decode, Packets.RequestBlueprint::handle);
		register(Packets.DeleteBlueprint.class, NetworkDirection.PLAY_TO_SERVER,
				Packets.DeleteBlueprint::encode, Packets.DeleteBlueprint::decode, Packets.DeleteBlueprint::handle);
		register(Packets.ConfirmPlacement.class, NetworkDirection.PLAY_TO_SERVER,
				Packets.ConfirmPlacement::encode, Packets.ConfirmPlacement::decode, Packets.ConfirmPlacement::handle);
		register(Packets.RenameBlueprint.class, NetworkDirection.PLAY_TO_SERVER,
				Packets.RenameBlueprint::encode, Packets.RenameBlueprint::decode, Packets.RenameBlueprint::handle);
		register(Packets.RenameSite.class, NetworkDirection.PLAY_TO_SERVER,
				Packets.RenameSite::encode, Packets.RenameSite::decode, Packets.RenameSite::handle);
		register(Packets.DeleteSite.class, NetworkDirection.PLAY_TO_SERVER,
				Packets.DeleteSite::encode, Packets.DeleteSite::decode, Packets.DeleteSite::handle);
		register(Packets.StartAssign.class, NetworkDirection.PLAY_TO_SERVER,
				Packets.StartAssign::encode, Packets.StartAssign::decode, Packets.StartAssign::handle);
		register(Packets.AssignWorker.class, NetworkDirection.PLAY_TO_SERVER,
				Packets.AssignWorker::encode, Packets.AssignWorker::decode, Packets.AssignWorker::handle);
		register(Packets.RefreshMenu.class, NetworkDirection.PLAY_TO_SERVER,
				Packets.RefreshMenu::encode, Packets.RefreshMenu::decode, Packets.RefreshMenu::handle);
		register(Packets.Teleport.class, NetworkDirection.PLAY_TO_SERVER,
				Packets.Teleport::encode, Packets.Teleport::decode, Packets.Teleport::handle);
		register(Packets.ReplaceBlock.class, NetworkDirection.PLAY_TO_SERVER,
				Packets.ReplaceBlock::encode, Packets.ReplaceBlock::decode, Packets.ReplaceBlock::handle);
		register(Packets.StartEdit.class, NetworkDirection.PLAY_TO_SERVER,
				Packets.StartEdit::encode, Packets.StartEdit::decode, Packets.StartEdit::handle);
		register(Packets.FinishEdit.class, NetworkDirection.PLAY_TO_SERVER,
				Packets.FinishEdit::encode, Packets.FinishEdit::decode, Packets.FinishEdit::handle);
		register(Packets.EditBlock.class, NetworkDirection.PLAY_TO_SERVER,
				Packets.EditBlock::encode, Packets.EditBlock::decode, Packets.EditBlock::handle);
		register(Packets.SaveEdit.class, NetworkDirection.PLAY_TO_SERVER,
				Packets.SaveEdit::encode, Packets.SaveEdit::decode, Packets.SaveEdit::handle);
	}

	/**
	 * The shared type parameter makes the compiler check that the encoder, decoder and handler all
	 * work on the same message class.
	 */
	private static <T> void register(Class<T> type, NetworkDirection direction,
			BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder,
			BiConsumer<T, Supplier<NetworkEvent.Context>> handler) {
		// Takes the current id and then advances it. consumerMainThread queues the handler onto
		// the game's main thread, so handlers may touch world and player state directly.
		CHANNEL.messageBuilder(type, nextId++, direction)
				.encoder(encoder)
				.decoder(decoder)
				.consumerMainThread(handler)
				.add();
	}


	public static void sendTo(ServerPlayer player, Object message) {
		// Delivers to that one player's connection only.
		CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
	}

	/** To every player currently in this level's dimension. */
	public static void sendToLevel(ServerLevel level, Object message) {
		CHANNEL.send(PacketDistributor.DIMENSION.with(level::m_46472_), message);
	}

	public static void sendToServer(Object message) {
		// Called on the client; MarkerController uses it for copy regions, placements, worker
		// assignment, finishing edits and blueprint requests.
		CHANNEL.sendToServer(message);
	}
}
