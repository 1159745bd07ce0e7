package app.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/** The room for a banner in dp; a negative side is not set. */
public final class AdSizeSpec {
    public static final AdSizeSpec DEFAULT = new AdSizeSpec(-1, -1);

    public final int width;
    public final int height;

    private AdSizeSpec(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The spec with each unset side taken from the activity's screen. */
    public static AdSizeSpec obtain(AdSizeSpec spec, Activity activity) {
        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new AdSizeSpec(spec.width >= 0 ? spec.width : (int) (metrics.widthPixels / metrics.density),
                spec.height >= 0 ? spec.height : (int) (metrics.heightPixels / metrics.density));
    }
}
