package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

/** Tells the ad page where it is shown: the area in pixels, the density and the settings. */
final class AdPlacementHelper {
    private AdPlacementHelper() {
    }

    static void prepare() {
        AdRuntime.trace();
    }

    /**
     * JSON of the area to show the ad in; a null rect means the whole screen of the activity.
     */
    static String placementInfo(Activity activity, Object settings, Rect rect) {
        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        final Rect area = rect != null ? rect : new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        try {
            return new JSONObject()
                    .put("x", area.left)
                    .put("y", area.top)
                    .put("width", area.width())
                    .put("height", area.height())
                    .put("density", metrics.density)
                    .put("settings", String.valueOf(settings))
                    .toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
