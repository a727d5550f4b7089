// Stand-in for Forge's ClientPlayerNetworkEvent (the host, which can't be had here): the client player leaving.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
