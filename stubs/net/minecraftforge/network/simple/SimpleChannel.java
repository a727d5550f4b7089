// Stand-in for Forge's SimpleChannel (the host, which can't be had here): messages encoded, queued and decoded per side.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.*;
import java.util.function.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.*;

public class SimpleChannel {
    private record Pending(SimpleChannel channel, FriendlyByteBuf buf, ServerPlayer sender) {}
    private static final List<Pending> TO_SERVER = new ArrayList<>(), TO_CLIENT = new ArrayList<>();
    public final ResourceLocation name;
    private final Map<Integer, MessageBuilder<?>> byId = new HashMap<>();
    private final Map<Class<?>, MessageBuilder<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) { this.name = name; }

    public int messageCount() { return byId.size(); }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    /**
     * Nothing crosses a network: each target player that has a client gets its own encoded copy in
     * one shared queue, and that copy is handled only when deliver(false) runs.
     */
    public void send(PacketDistributor.PacketTarget target, Object message) {
        for (ServerPlayer p : target.players()) {
            FriendlyByteBuf buf = encode(message);
            if (p.client() != null) TO_CLIENT.add(new Pending(this, buf, null));
        }
    }

    public void sendToServer(Object message) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer p = mc == null ? null : mc.f_91074_;
        TO_SERVER.add(new Pending(this, encode(message), p == null ? null : p.serverPlayer));
    }

    @SuppressWarnings("unchecked")
    private FriendlyByteBuf encode(Object message) {
        MessageBuilder<Object> m = (MessageBuilder<Object>) byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Message not registered on " + name + ": " + message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(m.id);
        m.encoder.accept(message, buf);
        return buf;
    }

    /** Host-only: decodes every message queued for that side and hands it to its handler. */
    @SuppressWarnings("unchecked")
    public static void deliver(boolean toServer) {
        List<Pending> queue = toServer ? TO_SERVER : TO_CLIENT;
        List<Pending> batch = new ArrayList<>(queue);
        // The queue is emptied before any handler runs, so a message that a handler sends waits
        // for the next deliver call.
        queue.clear();
        NetworkDirection side = toServer ? NetworkDirection.PLAY_TO_SERVER : NetworkDirection.PLAY_TO_CLIENT;
        for (Pending p : batch) {
            int id = p.buf.m_130242_();
            MessageBuilder<Object> m = (MessageBuilder<Object>) p.channel.byId.get(id);
            if (m == null || m.direction != side) {
                System.err.println("Refused message " + id + " on " + p.channel.name + ": not a " + side + " message");
                continue;
            }
            Object message = m.decoder.apply(p.buf);
            NetworkEvent.Context ctx = new NetworkEvent.Context(p.sender);
            m.consumer.accept(message, () -> ctx);
        }
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel; this.type = type; this.id = id; this.direction = direction;
        }
        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> e) { encoder = e; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> d) { decoder = d; return this; }
        /**
         * Forge runs this handler on the main thread and marks the packet handled, while deliver
         * here calls it directly on whatever thread runs deliver.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> c) { consumer = c; return this; }

        public void add() {
            if (channel.byId.putIfAbsent(id, this) != null) throw new IllegalStateException("Message id " + id + " used twice on " + channel.name);
            channel.byType.put(type, this);
        }
    }
}
