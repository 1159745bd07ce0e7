package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class BuildUtil {
    private BuildUtil() {
    }

    /** A debuggable build counts as a development build. */
    public static boolean isDevelopmentBuild(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
