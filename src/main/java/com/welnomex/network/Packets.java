/*
 * Defines the builder feature's client-server messages as nested records. Each record writes its
 * fields to a FriendlyByteBuf in encode, rebuilds itself by reading them back in the same order in
 * decode, and acts on arrival in handle. Messages bound for the client hand their data to
 * ClientPacketHandler, and only when running on the client distribution. Every other message goes
 * through onServer, which passes the sending player to one BuilderActions call. Summary and
 * HologramInfo are payload pieces that OpenMenu writes as lists.
 */
package com.welnomex.network;

import com.welnomex.builder.Blueprint;
import com.welnomex.builder.BuildSites;
import com.welnomex.builder.BuilderActions;
import com.welnomex.builder.SiteProgress;
import com.welnomex.client.ClientPacketHandler;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Only a namespace for the message records: the private constructor keeps it from being
 * instantiated.
 */
public final class Packets {

    /**
     * Caps the name strings in the two rename messages. The same value is passed to both the
     * writing and the reading call, so both sides agree on the bound. Summary and HologramInfo
     * names are written without this cap.
     */
    private static final int NAME_LIMIT = 64;

    private Packets() {}

    /**
     * One blueprint entry of the menu list. editedSite may be null, and the wire format below
     * carries that case explicitly.
     */
    public record Summary(UUID id, String name, int sizeX, int sizeY, int sizeZ, int blocks, Item icon,
                          @Nullable UUID editedSite) {
        /**
         * Components are written in declaration order, and read mirrors that order exactly. A new
         * field must be added at the same position in both methods, or every later field is read
         * from the wrong bytes.
         */
        void write(FriendlyByteBuf buf) {
            buf.m_130077_(id);
            buf.m_130070_(name);
            buf.m_130130_(sizeX);
            buf.m_130130_(sizeY);
            buf.m_130130_(sizeZ);
            buf.m_130130_(blocks);
            buf.m_236818_(BuiltInRegistries.f_257033_, icon);
            // A presence flag precedes the optional UUID. When editedSite is null only the flag is
            // written, and read restores null when the flag is false.
            buf.writeBoolean(editedSite != null);
            if (editedSite != null) {
                buf.m_130077_(editedSite);
            }
        }

        static Summary read(FriendlyByteBuf buf) {
            // Java evaluates constructor arguments left to right, so these reads consume the
            // buffer in the same order write produced it. The ternary reads the UUID only when the
            // flag was true.
            return new Summary(buf.m_130259_(), buf.m_130277_(), buf.m_130242_(),
                    buf.m_130242_(), buf.m_130242_(), buf.m_130242_(),
                    buf.m_236816_(BuiltInRegistries.f_257033_), buf.readBoolean() ? buf.m_130259_() : null);
        }

        /**
         * Returns a copy in which only the name differs, so a listing can be renamed without
         * rebuilding the other seven components.
         */
        public Summary withName(String newName) {
            return new Summary(id, newName, sizeX, sizeY, sizeZ, blocks, icon, editedSite);
        }

        @Nullable
        public UUID editedSite() {
            return editedSite;
        }
    }

    /**
     * Display data for one placed site. The size is flattened into three ints and rebuilt as a new
     * Vec3i on read. Progress uses SiteProgress's own format, and that format sits between icon
     * and workers in the stream.
     */
    public record HologramInfo(UUID id, String name, BlockPos origin, Vec3i size, Item icon,
                               SiteProgress progress, int workers, int building) {
        void write(FriendlyByteBuf buf) {
            buf.m_130077_(id);
            buf.m_130070_(name);
            buf.m_130064_(origin);
            buf.m_130130_(size.m_123341_());
            buf.m_130130_(size.m_123342_());
            buf.m_130130_(size.m_123343_());
            buf.m_236818_(BuiltInRegistries.f_257033_, icon);
            progress.write(buf);
            // workers and building use writeInt, which always takes four bytes, unlike the size
            // components written just above.
            buf.writeInt(workers);
            buf.writeInt(building);
        }

        static HologramInfo read(FriendlyByteBuf buf) {
            // As in Summary, argument order is read order. The Vec3i arguments read x, y and z in
            // the order write emitted them, and SiteProgress.read must consume exactly what
            // progress.write produced.
            return new HologramInfo(buf.m_130259_(), buf.m_130277_(), buf.m_130135_(),
                    new Vec3i(buf.m_130242_(), buf.m_130242_(), buf.m_130242_()),
                    buf.m_236816_(BuiltInRegistries.f_257033_), SiteProgress.read(buf),
                    buf.readInt(), buf.readInt());
        }
    }

    /**
     * Shared server-side entry for the client-to-server messages. The action runs only when the
     * context reports a sending player; with no sender the message is silently dropped.
     */
    private static void onServer(Supplier<NetworkEvent.Context> context, Consumer<ServerPlayer> action) {
        ServerPlayer player = context.get().getSender();
        if (player != null) {
            action.accept(player);
        }
    }

    /**
     * Sends the menu contents: the blueprint list, then the hologram list, then the refresh flag.
     * Each element goes through its record's write, and decode rebuilds the lists with the
     * matching read method references in the same order.
     */
    public record OpenMenu(List<Summary> blueprints, List<HologramInfo> holograms, boolean refresh) {
        public void encode(FriendlyByteBuf buf) {
            buf.m_236828_(blueprints, (b, s) -> s.write(b));
            buf.m_236828_(holograms, (b, h) -> h.write(b));
            buf.writeBoolean(refresh);
        }

        public static OpenMenu decode(FriendlyByteBuf buf) {
            return new OpenMenu(buf.m_236845_(Summary::read), buf.m_236845_(HologramInfo::read), buf.readBoolean());
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            // The nested supplier defers touching ClientPacketHandler until it is known to run on
            // the client. A dedicated server therefore never loads that class, and on the server
            // side this handler does nothing.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.openMenu(this));
        }
    }

    /**
     * Carries the full content of one blueprint. The id is written first, then the rest is
     * delegated to Blueprint's own write and read pair.
     */
    public record BlueprintData(UUID id, Blueprint blueprint) {
        public void encode(FriendlyByteBuf buf) {
            buf.m_130077_(id);
            blueprint.write(buf);
        }

        public static BlueprintData decode(FriendlyByteBuf buf) {
            return new BlueprintData(buf.m_130259_(), Blueprint.read(buf));
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.receiveBlueprint(id, blueprint));
        }
    }

    /**
     * Each site is serialized by BuildSites.Site's own write and read, so the list format follows
     * that class.
     */
    public record SyncSites(List<BuildSites.Site> sites) {
        public void encode(FriendlyByteBuf buf) {
            buf.m_236828_(sites, (b, site) -> site.write(b));
        }

        public static SyncSites decode(FriendlyByteBuf buf) {
            return new SyncSites(buf.m_236845_(BuildSites.Site::read));
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.receiveSites(sites));
        }
    }

    /**
     * Both items go through the same registry writer and are read back in from-then-to order.
     */
    public record ReplaceBlock(UUID siteId, Item from, Item to) {
        public void encode(FriendlyByteBuf buf) {
            buf.m_130077_(siteId);
            buf.m_236818_(BuiltInRegistries.f_257033_, from);
            buf.m_236818_(BuiltInRegistries.f_257033_, to);
        }

        public static ReplaceBlock decode(FriendlyByteBuf buf) {
            return new ReplaceBlock(buf.m_130259_(),
                    buf.m_236816_(BuiltInRegistries.f_257033_), buf.m_236816_(BuiltInRegistries.f_257033_));
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            // The replacement runs before sendMenu, so the refreshed menu sent back already
            // reflects it.
            onServer(context, player -> {
                BuilderActions.replaceBlock(player, siteId, from, to);
                BuilderActions.sendMenu(player, true);
            });
        }
    }

    public record StartEdit(UUID siteId) {
        public void encode(FriendlyByteBuf buf) {
            buf.m_130077_(siteId);
        }

        public static StartEdit decode(FriendlyByteBuf buf) {
            return new StartEdit(buf.m_130259_());
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            onServer(context, player -> BuilderActions.startEdit(player, siteId));
        }
    }

    /**
     * Carries no payload: encode writes nothing, and decode builds a fresh instance without
     * reading.
     */
    public record FinishEdit() {
        public void encode(FriendlyByteBuf buf) {}

        public static FinishEdit decode(FriendlyByteBuf buf) {
            return new FinishEdit();
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            // The method reference works because finishEdit takes the player as its only argument.
            onServer(context, BuilderActions::finishEdit);
        }
    }

    /**
     * The hit vector is split into three doubles, x then y then z, and decode rebuilds it with a
     * new Vec3 in that order. The face is read back by passing Direction.class.
     */
    public record EditBlock(UUID siteId, BlockPos pos, boolean add, Direction face, Vec3 hit) {
        public void encode(FriendlyByteBuf buf) {
            buf.m_130077_(siteId);
            buf.m_130064_(pos);
            buf.writeBoolean(add);
            buf.m_130068_(face);
            buf.writeDouble(hit.f_82479_);
            buf.writeDouble(hit.f_82480_);
            buf.writeDouble(hit.f_82481_);
        }

        public static EditBlock decode(FriendlyByteBuf buf) {
            return new EditBlock(buf.m_130259_(), buf.m_130135_(), buf.readBoolean(),
                    buf.m_130066_(Direction.class), new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()));
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            onServer(context, player -> BuilderActions.editBlock(player, siteId, pos, add, face, hit));
        }
    }

    /**
     * Both components are UUIDs, so only their position tells copyId from siteId. Swapping the
     * order in just one of encode and decode would mix them up without any error.
     */
    public record SaveEdit(UUID copyId, UUID siteId) {
        public void encode(FriendlyByteBuf buf) {
            buf.m_130077_(copyId);
            buf.m_130077_(siteId);
        }

        public static SaveEdit decode(FriendlyByteBuf buf) {
            return new SaveEdit(buf.m_130259_(), buf.m_130259_());
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            onServer(context, player -> {
                BuilderActions.saveEdit(player, copyId, siteId);
                // After saving, the menu is resent with refresh set to true.
                BuilderActions.sendMenu(player, true);
            });
        }
    }

    /**
     * Payload-free request for the server to resend the menu with refresh set to true.
     */
    public record RefreshMenu() {
        public void encode(FriendlyByteBuf buf) {}

        public static RefreshMenu decode(FriendlyByteBuf buf) {
            return new RefreshMenu();
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            onServer(context, player -> BuilderActions.sendMenu(player, true));
        }
    }

    public record Teleport(UUID siteId) {
        public void encode(FriendlyByteBuf buf) {
            buf.m_130077_(siteId);
        }

        public static Teleport decode(FriendlyByteBuf buf) {
            return new Teleport(buf.m_130259_());
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            onServer(context, player -> BuilderActions.teleport(player, siteId));
        }
    }

    /**
     * Payload-free trigger, dispatched the same way as FinishEdit.
     */
    public record StartCopy() {
        public void encode(FriendlyByteBuf buf) {}

        public static StartCopy decode(FriendlyByteBuf buf) {
            return new StartCopy();
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            onServer(context, BuilderActions::startCopy);
        }
    }

    /**
     * Carries two corner positions, a then b. They reach copyRegion exactly as sent.
     */
    public record CopyRegion(BlockPos a, BlockPos b) {
        public void encode(FriendlyByteBuf buf) {
            buf.m_130064_(a);
            buf.m_130064_(b);
        }

        public static CopyRegion decode(FriendlyByteBuf buf) {
            return new CopyRegion(buf.m_130135_(), buf.m_130135_());
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            onServer(context, player -> BuilderActions.copyRegion(player, a, b));
        }
    }

    public record SelectBlueprint(UUID id) {
        public void encode(FriendlyByteBuf buf) {
            buf.m_130077_(id);
        }

        public static SelectBlueprint decode(FriendlyByteBuf buf) {
            return new SelectBlueprint(buf.m_130259_());
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            onServer(context, player -> BuilderActions.selectBlueprint(player, id));
        }
    }

    /**
     * Passes the id to sendBlueprint on the server.
     */
    public record RequestBlueprint(UUID id) {
        public void encode(FriendlyByteBuf buf) {
            buf.m_130077_(id);
        }

        public static RequestBlueprint decode(FriendlyByteBuf buf) {
            return new RequestBlueprint(buf.m_130259_());
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            onServer(context, player -> BuilderActions.sendBlueprint(player, id));
        }
    }

    public record DeleteBlueprint(UUID id) {
        public void encode(FriendlyByteBuf buf) {
            buf.m_130077_(id);
        }

        public static DeleteBlueprint decode(FriendlyByteBuf buf) {
            return new DeleteBlueprint(buf.m_130259_());
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            onServer(context, player -> BuilderActions.deleteBlueprint(player, id));
        }
    }

    /**
     * The name is bounded by NAME_LIMIT on both the write and the read side.
     */
    public record RenameBlueprint(UUID id, String name) {
        public void encode(FriendlyByteBuf buf) {
            buf.m_130077_(id);
            buf.m_130072_(name, NAME_LIMIT);
        }

        public static RenameBlueprint decode(FriendlyByteBuf buf) {
            return new RenameBlueprint(buf.m_130259_(), buf.m_130136_(NAME_LIMIT));
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            onServer(context, player -> BuilderActions.renameBlueprint(player, id, name));
        }
    }

    /**
     * Same wire layout as RenameBlueprint, but dispatched to renameSite.
     */
    public record RenameSite(UUID id, String name) {
        public void encode(FriendlyByteBuf buf) {
            buf.m_130077_(id);
            buf.m_130072_(name, NAME_LIMIT);
        }

        public static RenameSite decode(FriendlyByteBuf buf) {
            return new RenameSite(buf.m_130259_(), buf.m_130136_(NAME_LIMIT));
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            onServer(context, player -> BuilderActions.renameSite(player, id, name));
        }
    }

    public record DeleteSite(UUID id) {
        public void encode(FriendlyByteBuf buf) {
            buf.m_130077_(id);
        }

        public static DeleteSite decode(FriendlyByteBuf buf) {
            return new DeleteSite(buf.m_130259_());
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            onServer(context, player -> BuilderActions.deleteSite(player, id));
        }
    }

    public record StartAssign(UUID siteId) {
        public void encode(FriendlyByteBuf buf) {
            buf.m_130077_(siteId);
        }

        public static StartAssign decode(FriendlyByteBuf buf) {
            return new StartAssign(buf.m_130259_());
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            onServer(context, player -> BuilderActions.startAssign(player, siteId));
        }
    }

    /**
     * The int entity id is written and read with the same calls as the Summary sizes, and is
     * passed to assignWorker unchanged.
     */
    public record AssignWorker(UUID siteId, int entityId) {
        public void encode(FriendlyByteBuf buf) {
            buf.m_130077_(siteId);
            buf.m_130130_(entityId);
        }

        public static AssignWorker decode(FriendlyByteBuf buf) {
            return new AssignWorker(buf.m_130259_(), buf.m_130242_());
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            onServer(context, player -> BuilderActions.assignWorker(player, siteId, entityId));
        }
    }

    /**
     * Neither decode nor handle checks rotation; its meaning and valid range are left to
     * confirmPlacement.
     */
    public record ConfirmPlacement(UUID id, BlockPos origin, int rotation) {
        public void encode(FriendlyByteBuf buf) {
            buf.m_130077_(id);
            buf.m_130064_(origin);
            buf.m_130130_(rotation);
        }

        public static ConfirmPlacement decode(FriendlyByteBuf buf) {
            return new ConfirmPlacement(buf.m_130259_(), buf.m_130135_(), buf.m_130242_());
        }

        public void handle(Supplier<NetworkEvent.Context> context) {
            onServer(context, player -> BuilderActions.confirmPlacement(player, id, origin, rotation));
        }
    }
}
