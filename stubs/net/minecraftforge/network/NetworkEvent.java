// Stand-in for Forge's NetworkEvent (the host, which can't be had here): only the handler's context.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import org.jetbrains.annotations.Nullable;

public class NetworkEvent {
    /**
     * There is no enqueueWork or setPacketHandled here, unlike Forge.
     */
    public static class Context {
        private final ServerPlayer sender;

        public Context(@Nullable ServerPlayer sender) { this.sender = sender; }

        /** The sending player of a to-server message; null on the client. */
        public @Nullable ServerPlayer getSender() { return sender; }
    }
}
