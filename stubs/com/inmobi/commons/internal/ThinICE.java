// Stand-in for the InMobi SDK (not the real library): the data collector. It collects nothing and
// keeps the settings it is given.
package com.inmobi.commons.internal;

import android.content.Context;

import app.util.TicConfig;

public final class ThinICE {
    private static volatile TicConfig config;

    private ThinICE() {
    }

    public static void setConfig(TicConfig ticConfig) {
        config = ticConfig;
    }

    public static void start(Context context) {
    }
}
