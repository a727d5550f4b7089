// Stand-in for Forge's PacketDistributor (the host, which can't be had here): the players a message goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.level.Level;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Only PLAYER and DIMENSION exist here, while Forge has more, such as ALL and SERVER.
 */
public final class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    /** The players in that dimension of the running server. */
    public static final PacketDistributor<ResourceKey<Level>> DIMENSION = new PacketDistributor<>(d -> {
        MinecraftServer s = ServerLifecycleHooks.getCurrentServer();
        ServerLevel l = s == null ? null : s.getLevel(d);
        return l == null ? List.of() : List.copyOf(l.players());
    });

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) { this.players = players; }

    public PacketTarget with(Supplier<T> target) { return new PacketTarget(players.apply(target.get())); }

    public record PacketTarget(List<ServerPlayer> players) {}
}
