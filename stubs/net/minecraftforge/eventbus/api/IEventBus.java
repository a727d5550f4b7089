// Stand-in for Forge's IEventBus (the host, which can't be had here): register listeners, post events.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    /** A Class: its static @SubscribeEvent methods; any other object: its instance ones. */
    void register(Object target);
    /** Hands the event to every listener of its type; true when it ended cancelled. */
    boolean post(Event event);
}
