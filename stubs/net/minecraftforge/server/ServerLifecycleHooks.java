// Stand-in for Forge's ServerLifecycleHooks (the host, which can't be had here): the running server.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

public final class ServerLifecycleHooks {
    private static MinecraftServer server;
    private ServerLifecycleHooks() {}

    public static @Nullable MinecraftServer getCurrentServer() { return server; }
    public static void setCurrentServer(@Nullable MinecraftServer s) { server = s; }
}
