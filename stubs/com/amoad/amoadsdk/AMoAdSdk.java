/* Stand-in for the AMoAd SDK (ad networks are not rebuilt): whether the wall has not been opened
 * yet today, kept in this app's preferences. */
package com.amoad.amoadsdk;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;

public final class AMoAdSdk {
    static final String PREFS = "amoad_stand_in";
    static final String LAST_DAY = "lastWallDay";

    private AMoAdSdk() {
    }

    public static boolean isFirstOnToday(Activity activity) {
        return !today().equals(activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(LAST_DAY, null));
    }

    static String today() {
        return DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
    }
}
