// Stand-in for Forge's IEventBus (the host, which can't be had here): register listeners, post events.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class: its static @SubscribeEvent methods; any other object: its instance ones. */
    void register(Object target);
    <T extends Event> void addListener(Consumer<T> listener);
    /** Hands the event to every listener of its type; true when it ended cancelled. */
    boolean post(Event event);
}
