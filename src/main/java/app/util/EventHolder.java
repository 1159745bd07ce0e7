package app.util;

import java.util.concurrent.atomic.AtomicReference;

/** Holds a custom event until it is taken to be destroyed. */
public final class EventHolder<T> {
    public final AtomicReference<T> reference;

    public EventHolder(boolean strong, T event) {
        this.reference = new AtomicReference<T>(event);
    }
}
