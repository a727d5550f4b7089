// Stand-in for Forge's EventBus (the host, which can't be had here): listeners by the event type they take.
package net.minecraftforge.eventbus;

import java.lang.reflect.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> call) {}
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> c = statics ? (Class<?>) target : target.getClass();
        for (Method m : c.getDeclaredMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics) continue;
            if (p.length != 1 || !Event.class.isAssignableFrom(p[0]))
                throw new IllegalArgumentException("Not an event listener: " + m);
            m.setAccessible(true);
            Object self = statics ? null : target;
            listeners.add(new Listener(p[0], e -> {
                try {
                    m.invoke(self, e);
                } catch (InvocationTargetException x) {
                    if (x.getCause() instanceof RuntimeException r) throw r;
                    if (x.getCause() instanceof Error r) throw r;
                    throw new IllegalStateException(x.getCause());
                } catch (IllegalAccessException x) {
                    throw new IllegalStateException(x);
                }
            }));
        }
    }

    @Override
    public boolean post(Event event) {
        // Listeners run in registration order, with no priorities and no receiveCanceled option,
        // so once one cancels the event no later listener gets it, whereas Forge still calls
        // receiveCanceled listeners.
        for (Listener l : listeners)
            if (!event.isCanceled() && l.type.isInstance(event)) l.call.accept(event);
        return event.isCanceled();
    }
}
