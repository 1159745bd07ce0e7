package app.util;

/** Work parked until the network is back (see AtomicCallback). */
public abstract class DeferredTask {
    protected abstract void dispatch();
}
