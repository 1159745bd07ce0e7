package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * The crop cache and its helpers.
 * SHELL: signatures only; the styled-crop/cache issue writes the bodies.
 */
public final class ImageCropper {
    private ImageCropper() {
    }

    public static Intent getCurrentCropIntent(Context context) {
        return null;
    }

    public static Uri buildCropResultUri(Context context, BitmapStyler.BitmapStyle style, Intent cropResult) {
        return null;
    }

    public static String getCropPathSegment(Uri uri) {
        return null;
    }

    public static File getCacheFile(Context context, String name) {
        return null;
    }

    public static void scheduleCacheCleanup(AlarmScheduler scheduler, Context context, int delaySeconds) {
    }

    /** The ad unit of a screen. SHELL: the ad issue writes it. */
    public static class AdUnitConfig {
        public String unitId;
        public String unitUrl;
        public String[] unitTags;

        public AdUnitConfig(boolean forTest) {
        }

        public String getLabel() {
            return null;
        }
    }
}
