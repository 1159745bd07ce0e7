package app.util;

import java.util.concurrent.atomic.AtomicBoolean;

/** The ad code's debug switches. enabled is DebugState's flag, which BridgeFactory sets. */
public final class DebugFlags {
    public static final AtomicBoolean enabled = DebugState.enabled;
    public static final AtomicBoolean VERBOSE = new AtomicBoolean(false);
    public static final AtomicBoolean debug = new AtomicBoolean(false);

    private DebugFlags() {
    }
}
