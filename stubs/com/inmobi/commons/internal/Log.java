/* Stand-in for the InMobi SDK's log level (ad networks are not rebuilt). */
package com.inmobi.commons.internal;

public final class Log {
    /** The SDK's log level. */
    public static INTERNAL_LOG_LEVEL ˊ = INTERNAL_LOG_LEVEL.NONE;

    private Log() {
    }

    public enum INTERNAL_LOG_LEVEL {
        NONE, DEBUG, VERBOSE, INTERNAL
    }
}
