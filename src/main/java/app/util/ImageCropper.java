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

    /**
     * The ad unit ids of a screen's banner, tried in turn: unitId, the label, the tags, unitUrl.
     * forTest picks Google's test units. The product's own unit ids are not known here, so its
     * ids are placeholders.
     */
    public static class AdUnitConfig extends PlayerController.ItemInfo {
        public final String unitId;
        public final String unitUrl;
        public final String[] unitTags;

        public AdUnitConfig(boolean forTest) {
            super(forTest ? "/6499/example/banner" : "/addonstrial/banner");
            this.unitId = forTest ? "/6499/example/banner" : "/addonstrial/banner";
            this.label = forTest ? "ca-app-pub-3940256099942544/6300978111" : "/addonstrial/banner_2";
            this.url = this.unitUrl = forTest ? null : "/addonstrial/banner_4";
            this.tags = this.unitTags = forTest ? new String[0] : new String[] {"/addonstrial/banner_3"};
        }

        @Override
        public String getLabel() {
            return label;
        }
    }
}
