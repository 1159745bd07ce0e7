/* Stand-in for the InMobi SDK's set-up (ad networks are not rebuilt): it only keeps the app id. */
package com.inmobi.commons;

import android.app.Activity;

public final class InMobi {
    private static String appId;

    private InMobi() {
    }

    /** Sets the SDK up for the app id. */
    public static void ˊ(Activity activity, String appId) {
        InMobi.appId = appId;
    }

    public enum LOG_LEVEL {
        NONE, DEBUG, VERBOSE
    }
}
