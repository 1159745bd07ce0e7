package app.util;

import android.util.Log;

/** Tracing and view settings of the web ad SDK. */
final class AdRuntime {
    private AdRuntime() {
    }

    /** Logs the calling method while the ad code runs in debug mode. */
    static void trace() {
        if (DebugState.enabled.get()) {
            final StackTraceElement caller = new Throwable().getStackTrace()[1];
            Log.v("AdRuntime", caller.getClassName() + "." + caller.getMethodName());
        }
    }

    /** The settings that the ad page is placed with: the fixed orientation of AdConstants. */
    static Object viewSettings() {
        return AdConstants.orientation;
    }
}
