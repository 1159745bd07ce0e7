package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app analytics' stored facts: the app id (in "inmobiAppAnalyticsAppId"/"APP_ID"), the start
 * of the current session and this install's device id, made once.
 */
final class AppInfo {
    static final String PREFS = "inmobiAppAnalyticsAppId";
    static String appId;

    private AppInfo() {
    }

    static String getStoredAppId(Context context) {
        return prefs(context).getString("APP_ID", null);
    }

    static void storeSession(Context context) {
        prefs(context).edit().putLong("SESSION_START", System.currentTimeMillis()).commit();
    }

    static void init(Context context) {
        if (getDeviceId(context) == null) {
            prefs(context).edit().putString("DEVICE_ID", UUID.randomUUID().toString()).commit();
        }
    }

    static String getDeviceId(Context context) {
        return prefs(context).getString("DEVICE_ID", null);
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
