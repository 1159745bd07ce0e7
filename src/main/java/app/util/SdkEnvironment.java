package app.util;

import android.content.Context;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.y;

/** The application context of the web ad SDK, set once by SdkHost. */
final class SdkEnvironment {
    private static volatile Context context;

    static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    static void ensureInitialized() throws y {
        if (context == null) {
            throw new y(FailNotificationReason.UNKNOWN);
        }
    }

    static Context current() {
        return context;
    }
}
