package app.util;

import java.util.concurrent.atomic.AtomicBoolean;

/** Whether the ad code runs in debug mode (set by BridgeFactory). */
public final class DebugState {
    public static final AtomicBoolean enabled = new AtomicBoolean(false);

    private DebugState() {
    }
}
