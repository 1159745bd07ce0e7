package app.util;

import android.app.Activity;

/** Whether this trial shows ads: it does while the full add-on is not installed beside it. */
public final class AdPolicy {
    private AdPolicy() {
    }

    public static boolean isAdAllowed(Activity activity) {
        return !AddonChecker.getInstance().isAddonInstalled(activity);
    }
}
