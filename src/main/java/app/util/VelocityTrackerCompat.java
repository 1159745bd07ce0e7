/*
 * Static pass-throughs to VelocityTracker's per-pointer X and Y velocity, which reflect the
 * tracker's last computeCurrentVelocity call.
 */
package app.util;

import android.view.VelocityTracker;

class VelocityTrackerCompat {
    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getXVelocity(pointerId);
    }

    public static float getYVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getYVelocity(pointerId);
    }
}
