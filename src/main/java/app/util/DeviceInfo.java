/*
 * Gives the running device's API level from Build.VERSION.SDK_INT.
 */
package app.util;

import android.os.Build;

public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
