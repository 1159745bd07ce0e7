package app.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.List;

import jp.co.telrotia.android.dvrplugins.addonstrial.CacheCleaner;
import jp.co.telrotia.android.dvrplugins.addonstrial.R;
import o.\u0993;

/**
 * The crop cache and its helpers. A crop asked for on demand comes back as the cropper's image;
 * buildCropResultUri turns it into a CropProvider URI whose path segment holds that image and the
 * style, and getCacheFile renders the styled image into the cache when it is asked for.
 */
public final class ImageCropper {
    /** Authority of CropProvider. */
    public static final String AUTHORITY = "jp.co.telrotia.android.dvrplugins.addonstrial.cropprovider";
    private static final String CROP_PATH = "crop";
    /** The re-crop keys: output size and the selection's top, bottom, left, right in source pixels. */
    private static final String[] SELECTION_KEYS = { "oX", "oY", "t", "b", "l", "r" };

    private ImageCropper() {
    }

    /** The re-crop information of the last on-demand crop (data = the source, extras oX, oY, t, b, l, r), or null. */
    public static Intent getCurrentCropIntent(Context context) {
        return getCachedIntent(context, "current");
    }

    /**
     * The crop result as a CropProvider URI when the crop was asked for on demand (the choice the
     * options screen saved): the image at the result's location, served styled when it is opened.
     * Null otherwise, or when the result names no image. The result's "ReInfo" (JSON: target, oX,
     * oY, t, b, l, r) is kept for a later re-crop: as the current crop intent when on demand, else
     * as the cached "ReInfo" intent.
     */
    public static Uri buildCropResultUri(Context context, BitmapStyler.BitmapStyle style, Intent cropResult) {
        final boolean ondemand = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.pkey_ondemand), true);
        final String reinfo = cropResult.getStringExtra("ReInfo");
        if (reinfo != null) {
            try {
                final JSONObject json = new JSONObject(reinfo);
                final Intent info = new Intent(Intent.ACTION_VIEW, Uri.parse(json.getString("target")));
                for (String key : SELECTION_KEYS) {
                    info.putExtra(key, json.getInt(key));
                }
                putCachedIntent(context, ondemand ? "current" : "ReInfo", info);
            } catch (JSONException e) {
                // not re-crop information that this reads
            }
        }
        final String location = cropResult.getAction();
        if (!ondemand || location == null || !(location.startsWith("content://") || location.startsWith("file://"))) {
            return null;
        }
        final Intent spec = new Intent(Intent.ACTION_VIEW, Uri.parse(location));
        spec.putExtras(style.toBundle());
        return new Uri.Builder().scheme("content").authority(AUTHORITY)
                .appendPath(CROP_PATH).appendPath(spec.toUri(0)).build();
    }

    /** The crop segment of a CropProvider URI (content://AUTHORITY/crop/SEGMENT), else null. */
    public static String getCropPathSegment(Uri uri) {
        final List<String> segments = uri.getPathSegments();
        if (!AUTHORITY.equals(uri.getAuthority()) || segments.size() != 2 || !CROP_PATH.equals(segments.get(0))) {
            return null;
        }
        return segments.get(1);
    }

    /** The directory of the rendered on-demand crops. */
    public static File getCropCacheDirectory(Context context) {
        return new File(context.getCacheDir(), "DVRImageCropper");
    }

    /**
     * The cache file of a crop segment, rendered when it is not there yet: the crop's image with
     * the style, as PNG. Null when it cannot be made.
     */
    public static File getCacheFile(Context context, String segment) {
        try {
            final File dir = getCropCacheDirectory(context);
            final File file = new File(dir, HexEncoder.encode(
                    MessageDigest.getInstance("SHA-1").digest(segment.getBytes("UTF-8"))) + ".png");
            if (file.isFile()) {
                return file;
            }
            final Intent spec = Intent.parseUri(segment, 0);
            Bitmap crop = BitmapLoader.loadBitmap(context.getContentResolver(), spec.getData());
            if (crop == null) {
                return null;
            }
            crop = new BitmapStyler(context).applyStyle(crop, BitmapStyler.BitmapStyle.fromBundle(spec.getExtras()));
            crop = \u0993.\u02ca(context, crop, false);
            dir.mkdirs();
            \u0993.writePng(crop, file);
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /** The intent cached under that name (written by buildCropResultUri), or null. */
    public static Intent getCachedIntent(Context context, String name) {
        final File file = new File(context.getCacheDir(), name);
        try {
            final DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                return Intent.parseUri(in.readUTF(), 0);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static void putCachedIntent(Context context, String name, Intent intent) {
        try {
            final DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(context.getCacheDir(), name)));
            try {
                out.writeUTF(intent.toUri(0));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // the re-crop button is then not offered
        }
    }

    /** Sets an alarm that, delaySeconds from now, broadcasts to CacheCleaner. */
    public static void scheduleCacheCleanup(AlarmScheduler scheduler, Context context, int delaySeconds) {
        final Intent intent = new Intent(context, CacheCleaner.class);
        scheduler.schedule(PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE), delaySeconds);
    }

    /**
     * The ad unit ids of a screen's banner, tried in turn: unitId, the label, the tags, unitUrl.
     * forTest picks Google's test units; the other ids are placeholders.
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
