package app.util;

/** The "at" part of the LTV settings: which events are tracked automatically. */
public final class TrackingConfig {
    public boolean session;
    public boolean purchase;
}
