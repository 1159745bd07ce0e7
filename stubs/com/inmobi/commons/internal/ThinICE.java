// Stand-in for the InMobi SDK (not the real library): the data collector, which keeps the
// settings it is given. Shared with the ads area (it adds start()); the islands call setConfig.
package com.inmobi.commons.internal;

import app.util.TicConfig;

public final class ThinICE {
    private static volatile TicConfig config;

    private ThinICE() {
    }

    public static void setConfig(TicConfig ticConfig) {
        config = ticConfig;
    }
}
