// Stand-in for the InMobi SDK (not the real library): the data collector. It collects nothing and
// uses no settings.
package com.inmobi.commons.internal;

import android.content.Context;

import app.util.TicConfig;

public final class ThinICE {
    private ThinICE() {
    }

    public static void setConfig(TicConfig ticConfig) {
    }

    public static void start(Context context) {
    }
}
