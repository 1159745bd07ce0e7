package app.util;

/** A view under the banner that may refresh its own ad when the banner's window shows again. */
public interface AdViewFinder {
    /** Whether the view refreshes (or keeps) its ad itself, given the counted and paused times. */
    boolean isRefreshDue(long elapsedMs, long pausedMs);

    default boolean tryRefresh(long elapsedMs, long pausedMs) {
        return isRefreshDue(elapsedMs, pausedMs);
    }
}
