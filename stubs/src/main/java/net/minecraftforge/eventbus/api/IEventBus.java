// Stand-in of the host: an event bus dispatching by event type (see README).
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A listener whose event type is read from its parameter, as the lambda's own cast tells. */
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(Class<T> type, Consumer<T> consumer);

    boolean post(Event event);
}
