// Stand-in for Fabric API's Event (Fabric API): a plain stand-in, not the real code.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public abstract class Event<T> {
    protected T invoker;
    protected final List<T> listeners = new CopyOnWriteArrayList<>();

    public final T invoker() {
        return invoker;
    }

    public abstract void register(T listener);

    public final int listenerCount() {
        return listeners.size();
    }

    /**
     * Fabric API has no Event.create or listenerCount; its events come from EventFactory.
     */
    public static <T> Event<T> create(Function<List<T>, T> invokerFactory) {
        Event<T> event = new Event<>() {
            @Override
            public void register(T listener) {
                listeners.add(listener);
            }
        };
        event.invoker = invokerFactory.apply(event.listeners);
        return event;
    }
}
