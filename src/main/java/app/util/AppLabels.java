package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** The label that an installed app shows, or null when the package is unknown. */
public final class AppLabels {
    private AppLabels() {
    }

    public static CharSequence labelFor(Context context, String packageName) {
        if (packageName == null) {
            return null;
        }
        try {
            final PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
        } catch (Exception e) {
            return null;
        }
    }
}
