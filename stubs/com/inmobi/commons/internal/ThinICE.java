/* Stand-in for the InMobi SDK's data collector (ad networks are not rebuilt): it collects nothing. */
package com.inmobi.commons.internal;

import android.content.Context;

public final class ThinICE {
    private ThinICE() {
    }

    public static void start(Context context) {
    }
}
