package app.util;

import android.app.Activity;

/** SHELL: the ad issue writes it. */
public final class AdPolicy {
    private AdPolicy() {
    }

    public static boolean isAdAllowed(Activity activity) {
        return false;
    }
}
