// Stand-in for the InMobi SDK (not the real library): its initialisation, which keeps the
// application context and the app id (ˊ, null until initialised).
package com.inmobi.commons;

import android.app.Activity;

import com.inmobi.commons.internal.InternalSDKUtil;

public final class InMobi {
    public enum LOG_LEVEL { NONE, DEBUG, VERBOSE }

    public static volatile String ˊ;

    private InMobi() {
    }

    public static void ˊ(Activity activity, String appId) {
        InternalSDKUtil.setContext(activity.getApplicationContext());
        ˊ = appId;
    }
}
