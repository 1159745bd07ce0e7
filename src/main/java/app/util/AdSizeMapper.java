package app.util;

import com.google.ads.AdSize;

import org.json.JSONObject;

/** Maps requested sizes to the standard banner sizes the networks serve. */
public final class AdSizeMapper {
    private AdSizeMapper() {
    }

    /** The largest standard size that fits in size, or size itself when none fits. */
    public static AdSize toSupportedSize(AdSize size) {
        final AdSize best = size.findBestSize(AdSize.BANNER, AdSize.IAB_BANNER, AdSize.IAB_LEADERBOARD, AdSize.IAB_MRECT);
        return best != null ? best : size;
    }

    /** The size a banner view is given: the standard size for size, BANNER when there is none. */
    public static AdSize mapSize(AdSize size) {
        return size == null ? AdSize.BANNER : toSupportedSize(size);
    }

    /** A network's settings with "blocked": true refuse every request. */
    public static boolean isBlocked(JSONObject config) {
        return config.optBoolean("blocked", false);
    }
}
